package unnamed;

import android.animation.ObjectAnimator;
import android.content.res.ColorStateList;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.DrawableWrapper;
import android.util.Pair;

import com.hihonor.uikit.hwcommon.anim.HwGradientAnimatorMgr;

/**
 * Background wrapper of the tv widgets: paints the wrapped drawable in the tint colour of the
 * current state. With an animator manager that has a target, a state change fades from the old
 * colour to the new one (and the target's text colour with it); otherwise it switches at once.
 */
public final class TintedDrawable extends DrawableWrapper {
    private static final long GRADIENT_DURATION = 200L;

    public final ColorStateList tint;
    public HwGradientAnimatorMgr animatorMgr;
    public int color;
    // Colour of the last state, where a running fade ends.
    private int stateColor;
    private int[] lastState;

    public TintedDrawable(Drawable drawable, ColorStateList tint) {
        super(drawable);
        this.tint = tint;
        this.lastState = drawable.getState();
        stateColor = tint.getColorForState(lastState, tint.getDefaultColor());
        setColor(stateColor);
    }

    public void setColor(int color) {
        this.color = color;
        Drawable drawable = getDrawable();
        if (drawable != null) {
            drawable.setColorFilter(new PorterDuffColorFilter(color, PorterDuff.Mode.SRC_IN));
        }
        invalidateSelf();
    }

    @Override
    public boolean isStateful() {
        return true;
    }

    @Override
    protected boolean onStateChange(int[] state) {
        boolean changed = super.onStateChange(state);
        int newColor = tint.getColorForState(state, tint.getDefaultColor());
        int[] oldState = lastState;
        lastState = state.clone();
        if (newColor == stateColor) {
            return changed;
        }
        stateColor = newColor;
        HwGradientAnimatorMgr mgr = animatorMgr;
        if (mgr == null || mgr.target == null) {
            setColor(newColor);
            return true;
        }
        if (mgr.animator != null) {
            mgr.animator.cancel();
        }
        mgr.colorPairs.clear();
        mgr.colorPairs.put("background_color", new Pair<>(color, newColor));
        FocusGradientHelper helper = mgr.target;
        if (helper.textColors != null && helper.callback != null) {
            int defaultText = helper.textColors.getDefaultColor();
            mgr.colorPairs.put("text_color", new Pair<>(helper.textColors.getColorForState(oldState, defaultText),
                    helper.textColors.getColorForState(state, defaultText)));
        }
        mgr.animator = ObjectAnimator.ofFloat(mgr, "gradientValue", 0.0f, 1.0f);
        mgr.animator.setDuration(GRADIENT_DURATION);
        mgr.animator.addListener(new GradientAnimatorListener(mgr));
        mgr.animator.start();
        return true;
    }
}
