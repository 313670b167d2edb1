/*
 * Runs one fixed action on the held object b, chosen by the selector a, which also decides the
 * type that b is cast to.
 */
package unnamed;

import java.util.ArrayList;

public final class DispatchRunnable implements Runnable {
    public final int a;
    public final Object b;

    public DispatchRunnable(int i, Object obj) {
        this.a = i;
        this.b = obj;
    }

    @Override
    public final void run() {
        switch (a) {
            case 0:
                ActionTarget actionTarget = (ActionTarget) b;
                throw null;
            case 1:
                ActionTarget actionTarget2 = (ActionTarget) b;
                actionTarget2.getClass();
                throw null;
            case 2:
                CancelableDialogFragment cancelableDialogFragment = (CancelableDialogFragment) b;
                // Selector 2 tells the fragment's dialogLifecycle about a dismissal, passing null
                // in place of a dialog.
                cancelableDialogFragment.dialogLifecycle.onDismiss(null);
                return;
            case 3:
                ReceiverBase receiver = (ReceiverBase) b;
                receiver.execute();
                throw null;

            default:
                // Any other selector treats b as a list of views and passes it, with the value 4,
                // to ViewUtils.setViewsVisibility.
                ViewUtils.setViewsVisibility((ArrayList) b, 4);

        }
    }
}
