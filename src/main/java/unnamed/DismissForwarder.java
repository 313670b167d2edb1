/*
 * Relays the popup's dismiss callback to the PopupController passed in, calling its onDismissed
 * each time.
 */
package unnamed;

import android.widget.PopupWindow;

/**
 * Forward the onDismiss event to {@link #owner}
 *
 */
public final class DismissForwarder implements PopupWindow.OnDismissListener {
    public final PopupController owner;

    public DismissForwarder(PopupController owner) {
        this.owner = owner;
    }

    @Override
    public final void onDismiss() {
        this.owner.onDismissed();
    }
}
