/*
 * Touch listener that hides a PopupDialog after a press held long enough. ACTION_DOWN (0) inside
 * the showing popup's width and height schedules hideRunnable after 250 ms, and ACTION_UP (1)
 * cancels it, so only a press held 250 ms runs it.
 */
package unnamed;

import android.view.MotionEvent;
import android.view.View;
import android.widget.PopupWindow;

public final class PopupTouchListener implements View.OnTouchListener {
    public final PopupDialog popupDialog;
    public PopupTouchListener(PopupDialog win) {
        this.popupDialog = win;
    }
    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        int action = event.getAction();
        int x = (int)event.getX();
        int y = (int)event.getY();
        if (action == 0) {
            PopupWindow win = popupDialog.popupWindow;
            // x and y are relative to the view that was touched, and they are compared against the
            // popup window's size.
            if (win != null && win.isShowing() && x >= 0 && x < popupDialog.popupWindow.getWidth() && y >= 0 && y < popupDialog.popupWindow.getHeight()) {
                popupDialog.handler.postDelayed(popupDialog.hideRunnable, 250);
            }
        }
        if (action == 1) {
            this.popupDialog.handler.removeCallbacks(popupDialog.hideRunnable);
        }
        // Returning false lets the touched view handle the event as usual.
        return false;
    }

}
