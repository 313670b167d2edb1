/*
 * Listens to one list item's property animation on behalf of a list item animator and does that
 * animator's bookkeeping when the animation ends.
 */
package unnamed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;
import android.view.ViewPropertyAnimator;

public final class ViewAnimatorListener extends AnimatorListenerAdapter {

    public final ListItemAnimator host;

    public final RecyclerViewHolder holder;

    /**
     * A non-zero value means this axis's translation is reset to 0 if the animation is cancelled.
     */
    public final int translateXOnCancel;
    public final View view;

    public final int translateYOnCancel;

    public final ViewPropertyAnimator viewAnimator;

    public ViewAnimatorListener(ListItemAnimator host
            , RecyclerViewHolder holder, int translateX, View view, int translateY, ViewPropertyAnimator viewAnimator) {
        this.host = host;
        this.holder = holder;
        this.translateXOnCancel = translateX;
        this.view = view;
        this.translateYOnCancel = translateY;
        this.viewAnimator = viewAnimator;
    }

    @Override
    public final void onAnimationCancel(Animator animator) {
        if (this.translateXOnCancel != 0) {
            this.view.setTranslationX(0.0F);
        }
        if (this.translateYOnCancel != 0) {
            this.view.setTranslationY(0.0F);
        }
    }

    @Override
    public final void onAnimationEnd(Animator animator) {
        // Detaches this listener so the reused ViewPropertyAnimator does not call it again. It
        // then reports the holder finished, removes it from mRemovalsPending and lets the host
        // finish its remaining non-move animations. A cancelled animation also ends, so both paths
        // reach this cleanup.
        this.viewAnimator.setListener(null);
        this.host.dispatchAnimationFinished(this.holder);
        this.host.mRemovalsPending.remove(this.holder);
        this.host.endNonMoveAnimations();
    }

    @Override
    public final void onAnimationStart(Animator animator) {
        // Nothing to do when the animation starts.
    }
}
