/*
 * Dismiss listener holding a CancelableDialogFragment; onDismiss only dereferences that owner
 * through getClass and takes no other action.
 */
package unnamed;

import android.content.DialogInterface;

public final class DismissListener implements DialogInterface.OnDismissListener {
   public final CancelableDialogFragment owner;

   public DismissListener(CancelableDialogFragment owner) {
      this.owner = owner;
   }

   @Override
   public final void onDismiss(DialogInterface dialog) {
      this.owner.getClass();
   }
}
