package unnamed;

import androidx.appcompat.view.menu.MenuBuilder;

/**
 * One menu shown by a cascading popup.
 */
public final class ShownMenuInfo {
    public MenuBuilder menu;
}
