/*
 * Receives a MenuModel's item selections and entry updates.
 */
package unnamed;

import android.view.MenuItem;

public interface MenuActionListener {

	void onItemSelected(MenuModel target,MenuItem item);

	void onEntryUpdated(MenuModel target,MenuEntry entry);
}
