package unnamed;

import android.view.MenuItem;

import androidx.appcompat.view.menu.MenuBuilder;

/**
 * Runs after a hover delay: closes the menu shown after the hovered one, then opens the hovered
 * item's submenu.
 */
public final class HoverOpenTask implements Runnable {
    public final ObjectWrapper owner;
    public final ShownMenuInfo next;
    public final MenuItem item;
    public final MenuBuilder menu;

    public HoverOpenTask(ObjectWrapper owner, ShownMenuInfo next, MenuItem item, MenuBuilder menu) {
        this.owner = owner;
        this.next = next;
        this.item = item;
        this.menu = menu;
    }

    @Override
    public void run() {
        if (next != null) {
            next.menu.close(false);
        }
        if (item.isEnabled() && item.hasSubMenu()) {
            menu.performItemAction(item, 0);
        }
    }
}
