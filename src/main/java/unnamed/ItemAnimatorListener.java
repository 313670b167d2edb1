/*
 * Animator listener that resets one animated item view when its animation ends and reports the
 * change to its DefaultItemAnimator. Both kind values take the same steps in both callbacks, so
 * kind does not change behavior here.
 */
package unnamed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;
import android.view.ViewPropertyAnimator;

import java.util.ArrayList;

public final class ItemAnimatorListener extends AnimatorListenerAdapter {

   public final int kind;
   public final DefaultItemAnimator animationHost;
   public final ChangeInfo viewHolder;
   public final ViewPropertyAnimator animator;
   public final View itemView;

   public ItemAnimatorListener(DefaultItemAnimator animationHost, ChangeInfo viewHolder, ViewPropertyAnimator animator, View itemView, int kind) {
      super();
      this.kind = kind;
      this.animationHost = animationHost;
      this.viewHolder = viewHolder;
      this.animator = animator;
      this.itemView = itemView;
   }

   @Override
   public final void onAnimationEnd(Animator animation) {
      int kind = this.kind;
      DefaultItemAnimator host = this.animationHost;
      ChangeInfo holder = this.viewHolder;
      View view = this.itemView;
      ViewPropertyAnimator propertyAnimator = this.animator;
      switch(kind) {
         case 0: {
            // The listener is detached first so this callback does not fire again for later
            // animations on the same ViewPropertyAnimator, which a view reuses across animate()
            // calls.
            propertyAnimator.setListener(null);
            // Alpha and both translations go back to their rest values, so the view keeps no
            // leftover fade or offset.
            view.setAlpha(1.0F);
            view.setTranslationX(0.0F);
            view.setTranslationY(0.0F);
            holder.getClass();
            // The host learns the change has finished before the pending list is updated and
            // before endNonMoveAnimations runs.
            host.onChangeFinished(null);
            ArrayList pending = host.mChangesPending;
            holder.getClass();
            pending.remove(null);
            host.endNonMoveAnimations();
            break;
         }
         default: {
            propertyAnimator.setListener(null);
            view.setAlpha(1.0F);
            view.setTranslationX(0.0F);
            view.setTranslationY(0.0F);
            holder.getClass();
            host.onChangeFinished(null);
            ArrayList pending = host.mChangesPending;
            holder.getClass();
            pending.remove(null);
            host.endNonMoveAnimations();
         }
      }

   }

   @Override
   public final void onAnimationStart(Animator animation) {
      // The start callback only dereferences holder and host, so a null one throws here; no state
      // changes.
      int kind = this.kind;
      DefaultItemAnimator host = this.animationHost;
      ChangeInfo holder = this.viewHolder;
      switch(kind) {
         case 0:
            holder.getClass();
            host.getClass();
            break;
         default:
            holder.getClass();
            host.getClass();
      }

   }
}
