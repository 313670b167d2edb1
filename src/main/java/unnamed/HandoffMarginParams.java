/*
 * Margin-aware per-child layout params, built from XML attributes, from another params object, or
 * with defaults.
 */
package unnamed;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;

/**
 * <p> Per-child layout information associated with ViewGroup. </p>
 */
public final class HandoffMarginParams extends ViewGroup.MarginLayoutParams {

    public HandoffMarginParams(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HandoffMarginParams() {
        // -1 is MATCH_PARENT, so these params fill the parent in both directions.
        super(-1, -1);
    }

    public HandoffMarginParams(ViewGroup.LayoutParams source) {
        super(source);
    }

}
