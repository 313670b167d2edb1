/*
 * An animator update listener that copies the animator's current float onto the target's view:
 * kind 0 sets alpha, and any other kind sets both X and Y scale to that same value.
 */
package unnamed;

import android.animation.ValueAnimator;

public final class ValueUpdateListener implements ValueAnimator.AnimatorUpdateListener {

    public final int kind;

    public final AnimHolder target;

    public ValueUpdateListener(AnimHolder target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator animation) {
        int type = kind;
        AnimHolder target = this.target;
        switch (type) {
            case 0:
                // The animator must produce Float values, or this cast throws.
                float alphaValue = (float) animation.getAnimatedValue();
                target.view.setAlpha(alphaValue);
                break;
            default:
                float propertyValue = (float) animation.getAnimatedValue();
                target.view.setScaleX(propertyValue);
                target.view.setScaleY(propertyValue);
                break;
        }
    }
}
