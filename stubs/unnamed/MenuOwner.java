// Stand-in for androidx.appcompat.view.menu.BaseMenuPresenter (AppCompat, not on Maven Central): the
// presenter of a menu, with the callback told about closing menus and opening sub-menus.
package unnamed;

public class MenuOwner {
    public MenuModel menu;
    public OnSettingChangeListener callback;
}
