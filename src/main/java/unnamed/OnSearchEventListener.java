package unnamed;

import android.view.KeyEvent;

/**
 * Told when the user confirms a search in an HwEditText (Enter or Search key released).
 */
public interface OnSearchEventListener {
    void onSearchEvent(KeyEvent event);
}
