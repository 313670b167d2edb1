// Stand-in for androidx.appcompat.view.menu.MenuItemImpl (AppCompat, served, but not under the
// names app code calls): one item of a MenuModel, maybe with a sub-menu.
package unnamed;

public class MenuItemModel {
    public boolean enabled = true;
    public SubMenuModel subMenu;
}
