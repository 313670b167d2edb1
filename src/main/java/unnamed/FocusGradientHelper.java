package unnamed;

import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.TextView;

/**
 * Colour target of an HwGradientAnimatorMgr: the view whose TintedDrawable background (and, for a
 * button with a callback, text) takes the animated colours.
 */
public final class FocusGradientHelper {
    public final View hostView;
    public ColorStateList textColors;
    public ContentInfoAdapter callback;

    public FocusGradientHelper(View hostView) {
        this.hostView = hostView;
    }

    public void applyBackgroundColor(int color) {
        Drawable background = hostView == null ? null : hostView.getBackground();
        if (background instanceof TintedDrawable) {
            ((TintedDrawable) background).setColor(color);
        }
    }

    /**
     * Settles one animated colour on the value for the view's current state once the animation
     * ends or is cancelled.
     */
    public void settleColor(String colorKey) {
        if ("background_color".equals(colorKey)) {
            Drawable background = hostView == null ? null : hostView.getBackground();
            if (background instanceof TintedDrawable) {
                TintedDrawable tinted = (TintedDrawable) background;
                tinted.setColor(tinted.tint.getColorForState(tinted.getState(), tinted.tint.getDefaultColor()));
            }
        } else if ("text_color".equals(colorKey)) {
            if (callback != null && textColors != null && hostView instanceof TextView) {
                ((TextView) hostView).setTextColor(textColors);
            }
        }
    }
}
