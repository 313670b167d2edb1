package unnamed;

import android.view.KeyEvent;

/**
 * Turns the key-up events of an HwEditText into search events for its listener.
 */
public final class SearchEventHandler {
    public final int kind;
    public OnSearchEventListener listener;

    public SearchEventHandler(int kind) {
        this.kind = kind;
    }

    /**
     * Releasing Enter, numpad Enter or Search tells the listener; returns whether it was told.
     */
    public boolean handleKeyUp(int keyCode, KeyEvent event) {
        if (listener == null) {
            return false;
        }
        if (keyCode == KeyEvent.KEYCODE_ENTER || keyCode == KeyEvent.KEYCODE_NUMPAD_ENTER
                || keyCode == KeyEvent.KEYCODE_SEARCH) {
            listener.onSearchEvent(event);
            return true;
        }
        return false;
    }
}
