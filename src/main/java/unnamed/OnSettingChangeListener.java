package unnamed;

/**
 * Callback of a menu owner: told when a menu closes and asked when a sub menu opens (returns
 * whether it handled the opening).
 */
public interface OnSettingChangeListener {
    void onMenuClosed(MenuModel menu, boolean allMenusAreClosing);

    boolean onSubMenuOpened(MenuModel subMenu);
}
