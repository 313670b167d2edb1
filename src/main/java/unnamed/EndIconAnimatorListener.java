/*
 * Listens to an end icon animation and toggles the icon's visibility on the delegate's text input
 * layout. Mode 0 shows the icon when the animation starts, and mode 1 hides it when the animation
 * ends. Every other pairing of mode and edge defers to the adapter's empty default.
 */
package unnamed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

public final class EndIconAnimatorListener extends AnimatorListenerAdapter {
    public final ClearTextEndIconDelegate delegate;
    public final int mode;

    public EndIconAnimatorListener(ClearTextEndIconDelegate delegate, int mode) {
        super();
        this.mode = mode;
        this.delegate = delegate;
    }

    @Override
    public final void onAnimationStart(Animator animator) {
        switch (mode) {
            case 0:
                delegate.textInputLayout.setEndIconVisible(true);
                break;
            default:
                super.onAnimationStart(animator);
                break;
        }
    }

    @Override
    public final void onAnimationEnd(Animator animator) {
        switch (mode) {
            case 0:
            default:
                super.onAnimationEnd(animator);
                break;
            case 1:
                delegate.textInputLayout.setEndIconVisible(false);
                break;
        }
    }
}
