package unnamed;

import android.view.MenuItem;

import androidx.appcompat.view.menu.MenuBuilder;

public interface MenuHoverListener {
    void clearPending(MenuBuilder menu, MenuItem item);

    void scheduleOnMenu(MenuBuilder menu, MenuItem item);
}
