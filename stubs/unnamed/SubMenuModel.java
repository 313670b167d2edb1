// Stand-in for androidx.appcompat.view.menu.SubMenuBuilder (AppCompat, served, but not under the
// names app code calls): a menu opened from an item of parentMenu; its root is the parent's root.
package unnamed;

public class SubMenuModel extends MenuModel {
    public final MenuModel parentMenu;

    public SubMenuModel(MenuModel parentMenu) {
        this.parentMenu = parentMenu;
    }

    @Override
    public MenuModel getRootMenu() {
        return parentMenu.getRootMenu();
    }
}
