/*
 * Margin layout params with three constructors; the no-argument form uses -2 for width and height,
 * the framework's WRAP_CONTENT value.
 */
package unnamed;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;

public final class CustomLayoutParams2 extends ViewGroup.MarginLayoutParams {
    public CustomLayoutParams2(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    public CustomLayoutParams2(ViewGroup.LayoutParams layoutParams) {
        super(layoutParams);
    }

    public CustomLayoutParams2() {
        super(-2, -2);
    }
}
