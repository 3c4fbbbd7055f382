package unnamed;

import androidx.appcompat.view.menu.MenuBuilder;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * A toolbar's menu callbacks: the menu providers it asks, and the callback told when a menu closes.
 */
public final class ToolbarMenuCallbacks {
    public final CopyOnWriteArrayList providers = new CopyOnWriteArrayList();
    public MenuSelectCallback callback;

    public void closeMenu(MenuBuilder menu) {
        if (callback != null) {
            callback.closeMenu(menu);
        }
    }
}
