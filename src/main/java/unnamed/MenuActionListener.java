package unnamed;

import android.view.MenuItem;

/**
 * Callbacks for a menu item being selected and for a menu entry being updated.
 */
public interface MenuActionListener {

	void onItemSelected(CallbackTarget target,MenuItem item);

	void onEntryUpdated(CallbackTarget target,MenuEntry entry);
}
