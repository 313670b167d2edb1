/*
 * One AnimatorListenerAdapter whose behaviour is picked by kind. The target is cast to whatever
 * type that kind works on. Callbacks a kind does not handle fall through to the adapter's empty
 * defaults.
 */
package unnamed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import androidx.appcompat.widget.ActionBarOverlayLayout;

import com.google.android.material.behavior.HideBottomViewOnScrollBehavior;
import com.google.android.material.transformation.ExpandableTransformationBehavior;

public final class TaggedAnimatorListener extends AnimatorListenerAdapter {
    public final Object target;
    public final int kind;
    public TaggedAnimatorListener(int mark, Object target) {
        this.kind = mark;
        this.target = target;
    }

    @Override
    public final void onAnimationCancel(Animator animation) {
        switch (this.kind) {
            // Cancel and end reset the layout the same way, setting t to null and j to false. It
            // is therefore cleared whether the animation finishes or is stopped early.
            case 0 -> {
                ActionBarOverlayLayout actionBarOverlayLayout = (ActionBarOverlayLayout) target;
                actionBarOverlayLayout.t = null;
                actionBarOverlayLayout.j = false;
            }
            default -> super.onAnimationCancel(animation);
        }
    }

    @Override
    public final void onAnimationEnd(Animator animation) {
        int kind = this.kind;
        Object target = this.target;
        switch (kind) {
            case 0 -> {
                ActionBarOverlayLayout actionBarOverlayLayout = (ActionBarOverlayLayout) target;
                actionBarOverlayLayout.t = null;
                actionBarOverlayLayout.j = false;
            }
            case 1 -> {
                ((Action) target).run();
                // Removing the listener after the action runs means the action runs once per
                // animator, even if that animator is started again.
                animation.removeListener(this);
            }
            case 2 -> ((HideBottomViewOnScrollBehavior) target).c = null;
            case 4 -> {
                StringUtils.checkNotNull(target);
                throw null;
            }
            case 5 -> {
                ExposedDropdownMenuDelegate delegate = (ExposedDropdownMenuDelegate) target;
                // The end icon's checked state is matched to isPopupShowing before showAnimator
                // starts.
                delegate.endIconView.setChecked(delegate.isPopupShowing);
                delegate.showAnimator.start();
            }
            default ->
                    ((ExpandableTransformationBehavior) target).getClass();
        }
    }

    @Override
    public final void onAnimationStart(Animator animation) {
        switch (this.kind) {
            case 4 -> {
                StringUtils.checkNotNull(target);
                throw null;
            }
            default -> super.onAnimationStart(animation);
        }
    }

}
