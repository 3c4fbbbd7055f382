package unnamed;

import android.view.MenuItem;

import androidx.appcompat.view.menu.MenuBuilder;

public interface MenuSelectCallback {
    boolean onMenuItemAction(MenuBuilder menu, MenuItem item);

    void closeMenu(MenuBuilder menu);
}
