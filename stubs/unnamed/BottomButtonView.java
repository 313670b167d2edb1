// Stand-in for the Honor UI kit's button base class (vendor kit parent of the phone and tv
// HwButton, absent here): a Button whose focus-outline colour comes from the layout or style
// attribute hwFocusPathColor (transparent, i.e. no outline, when unset).
package unnamed;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.Button;

import com.hihonor.handoff.R;

public class BottomButtonView extends Button {
    private final int focusPathColor;

    public BottomButtonView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, new int[]{R.attr.hwFocusPathColor});
        focusPathColor = a.getColor(0, Color.TRANSPARENT);
        a.recycle();
    }

    public int getFocusPathColor() {
        return focusPathColor;
    }
}
