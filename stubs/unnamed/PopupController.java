// Stand-in for androidx.appcompat.view.menu.MenuPopupHelper (AppCompat, served, but not under the
// names app code calls) under the name the fragments use: the helper that shows a menu popup.
// onDismissed() is what its popup's dismiss listener calls (DismissForwarder); it hands the event
// on to the helper's own listener.
package unnamed;

import android.widget.PopupWindow;

public class PopupController {
    public PopupWindow.OnDismissListener onDismissListener;

    public void onDismissed() {
        if (onDismissListener != null) {
            onDismissListener.onDismiss();
        }
    }
}
