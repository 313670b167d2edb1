/*
 * Scroll listener for a popup's list. When the user starts dragging the list, it runs the popup's
 * pending resize at once instead of waiting for the posted callback.
 */
package unnamed;

import android.widget.AbsListView;

public final class PopupScrollListener implements AbsListView.OnScrollListener {
    public final PopupDialog popup;

    public PopupScrollListener(PopupDialog popup) {
        this.popup = popup;
    }

    @Override
    public final void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }

    @Override
    public final void onScrollStateChanged(AbsListView view, int scrollState) {
        if (scrollState == 1) {
            PopupDialog popup = this.popup;
            boolean inputMethodNotNeeded = true;
            // Mode 2 is PopupWindow.INPUT_METHOD_NOT_NEEDED; only popups that may need the
            // keyboard and that have content are resized.
            if (popup.popupWindow.getInputMethodMode() != 2) {
                inputMethodNotNeeded = false;
            }

            if (!inputMethodNotNeeded && popup.popupWindow.getContentView() != null) {
                popup.handler.removeCallbacks(popup.resizePopupRunnable);
                popup.resizePopupRunnable.run();
            }
        }

    }
}
