// Stand-in for androidx.appcompat.view.menu.MenuBuilder (AppCompat, served, but not under the names
// app code calls) under the name app code uses: a menu whose items may open sub-menus. close()
// closes it and tells the listener (allMenusAreClosing says whether the whole tree goes).
package unnamed;

import java.util.ArrayList;
import java.util.List;

public class MenuModel {
    public final List<MenuItemModel> items = new ArrayList<>();
    public OnSettingChangeListener callback;
    public boolean closed;

    public MenuModel getRootMenu() {
        return this;
    }

    public void close(boolean allMenusAreClosing) {
        closed = true;
        if (callback != null) {
            callback.onMenuClosed(this, allMenusAreClosing);
        }
    }

    /** Runs an item: an enabled item with a sub-menu opens it. Returns whether something opened. */
    public boolean performItemAction(MenuItemModel item, int flags) {
        if (item == null || !item.enabled || item.subMenu == null) {
            return false;
        }
        item.subMenu.closed = false;
        return callback != null && callback.onSubMenuOpened(item.subMenu);
    }
}
