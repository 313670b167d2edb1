// Stand-in for androidx.appcompat.view.menu.CascadingMenuPopup.CascadingMenuInfo (AppCompat,
// served, but not under the names app code calls): one open menu of the cascade.
package unnamed;

public class MenuEntry {
    public final MenuModel menu;

    public MenuEntry(MenuModel menu) {
        this.menu = menu;
    }
}
