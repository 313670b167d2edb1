// Stand-in for androidx.appcompat.view.menu.BaseMenuPresenter (AppCompat, served, but not under the
// names app code calls): the presenter of a menu, with the callback told about closing menus and
// opening sub-menus.
package unnamed;

public class MenuOwner {
    public MenuModel menu;
    public OnSettingChangeListener callback;
}
