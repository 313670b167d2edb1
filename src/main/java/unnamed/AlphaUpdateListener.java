/*
 * Fades a BounceController's thumb and track together: each animation frame sets both drawables to
 * the same alpha and invalidates the host view so the change is drawn.
 */
package unnamed;

import android.animation.ValueAnimator;

public final class AlphaUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    public final BounceController owner;

    public AlphaUpdateListener(BounceController bounceController) {
        this.owner = bounceController;
    }

    @Override // android.animation.ValueAnimator.AnimatorUpdateListener
    public final void onAnimationUpdate(ValueAnimator valueAnimator) {
        // Expects Float animated values in 0 to 1; the fraction is scaled to alpha 0 to 255 and
        // truncated, so 0.5 becomes 127.
        int alpha = (int) (((Float) valueAnimator.getAnimatedValue()).floatValue() * 255.0f);
        BounceController bounceController = this.owner;
        bounceController.thumbDrawable.setAlpha(alpha);
        bounceController.trackDrawable.setAlpha(alpha);
        bounceController.hostView.invalidate();
    }
}
