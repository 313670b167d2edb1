/*
 * PopupWindow that reads overlap-anchor and background settings from the given style through
 * StyleableAttrs.progressBarAttrs when constructed; the overridden show and update methods only
 * delegate to PopupWindow.
 */
package unnamed;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.PopupWindow;

public final class StyledPopupWindow extends PopupWindow {
    @Override
    public final void showAsDropDown(View anchor, int xoff, int yoff, int gravity) {
        super.showAsDropDown(anchor, xoff, yoff, gravity);
    }

    @Override
    public final void showAsDropDown(View anchor, int xoff, int yoff) {
        super.showAsDropDown(anchor, xoff, yoff);
    }

    @Override
    public final void update(View anchor, int xoff, int yoff, int width, int height) {
        super.update(anchor, xoff, yoff, width, height);
    }

    public StyledPopupWindow(Context context, int defStyleAttr, int defStyleRes) {
        super(context, null, defStyleAttr, defStyleRes);

        TypedArray arr = context.obtainStyledAttributes(null,
                StyleableAttrs.progressBarAttrs,
                defStyleAttr,
                defStyleRes);

        // Overlap anchor is set only when attribute 2 is present, otherwise the PopupWindow
        // default stays.
        if (arr.hasValue(2)) {
            setOverlapAnchor(arr.getBoolean(2, false));
        }

        Drawable drawable;
        // A resource id at index 0 is loaded through DrawableLoader; otherwise getDrawable(0) is
        // used, which yields null when the attribute is absent.
        if (arr.hasValue(0) && (defStyleRes = arr.getResourceId(0, 0)) != 0) {
            drawable = DrawableLoader.getDrawable(context, defStyleRes);
        } else {
            drawable = arr.getDrawable(0);
        }

        setBackgroundDrawable(drawable);

        // The TypedArray must be recycled after its last read.
        arr.recycle();
    }
}
