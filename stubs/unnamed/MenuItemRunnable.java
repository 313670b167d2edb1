// Stand-in for the delayed hover action of androidx.appcompat.view.menu.CascadingMenuPopup
// (AppCompat, served, but not under the names app code calls): the menu after the hovered one
// closes, then the hovered item runs (an item with a sub-menu opens it).
package unnamed;

public class MenuItemRunnable implements Runnable {
    public final MultiTypeHolder holder;
    public final MenuEntry nextEntry;
    public final MenuItemModel item;
    public final MenuModel menu;
    public final int flags;

    public MenuItemRunnable(MultiTypeHolder holder, MenuEntry nextEntry, MenuItemModel item, MenuModel menu, int flags) {
        this.holder = holder;
        this.nextEntry = nextEntry;
        this.item = item;
        this.menu = menu;
        this.flags = flags;
    }

    @Override
    public void run() {
        if (nextEntry != null) {
            nextEntry.menu.close(false);
        }
        menu.performItemAction(item, flags);
    }
}
