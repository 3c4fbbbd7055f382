package unnamed;

import androidx.appcompat.view.menu.MenuBuilder;

public interface MenuCallback {
    void onMenuClosed(MenuBuilder menu, boolean allMenusAreClosing);

    boolean onSubMenuSelected(MenuBuilder subMenu);
}
