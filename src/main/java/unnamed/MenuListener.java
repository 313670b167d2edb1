package unnamed;

import android.view.MenuItem;

/**
 * Hover callbacks of a menu's items: entering an item and leaving one.
 */
public interface MenuListener {
    void onItemEnter(MenuModel menu, MenuItemModel item);

    void onItemExit(MenuModel menu, MenuItem item);
}
