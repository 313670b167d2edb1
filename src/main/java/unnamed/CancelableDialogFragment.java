/*
 * Dialog fragment base that records whether a dismissal has already been committed. When the
 * dialog is dismissed from outside, it sends that through a single dismissal path, which commits a
 * fragment transaction carrying a dismiss callback.
 */
package unnamed;

import android.content.DialogInterface;

public class CancelableDialogFragment extends DefaultValues implements DialogInterface.OnCancelListener, DialogInterface.OnDismissListener {
    public boolean committed;
    public boolean dismissed;
    public final DismissListener dialogLifecycle;
    public int containerId = -1;
    public final DispatchRunnable viewLifecycleObserver = new DispatchRunnable(2, this);

    public CancelableDialogFragment() {
        new CancelListener(this);
        this.dialogLifecycle = new DismissListener(this);
        new DialogTask(0, this);
    }

    /**
     * The committed flag lets this run at most once; with a negative container id it commits a
     * transaction on the fragment manager and passes fromOnBackPressed to commit.
     */
    public final void dismissInternal(boolean fromOnBackPressed, boolean fromDismissMethod) {
        if (!this.committed) {
            this.committed = true;
            this.dismissed = true;
            if (this.containerId >= 0) {
                ReceiverBase fm = this.getFragmentManager();
                int id = this.containerId;
                if (id >= 0) {
                    throw new IllegalStateException("FragmentManager has not been attached to a host.");
                }
                throw new IllegalArgumentException(StringUtils.concat("Bad id: ", id));
            } else {
                ReceiverBase fm = this.getFragmentManager();
                FragmentTransaction ft = new FragmentTransaction(fm);
                ft.addCallback(new DismissAction(3, this));
                if (fromOnBackPressed) {
                    ft.commit(true);
                } else {
                    ft.commit(false);
                }
            }
        }

    }

    @Override
    public void onCancel(DialogInterface dialog) {
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // dismissed is already true when dismissal began in dismissInternal, which keeps the
        // dialog's own dismiss event from entering it a second time.
        if (!this.dismissed) {
            if (ReceiverBase.isLoggable(3)) {
                this.toString();
            }

            this.dismissInternal(true, true);
        }

    }
}
