package unnamed;

import androidx.appcompat.view.menu.MenuBuilder;

/**
 * The action menu presenter state an ObjectWrapper menu callback reads and sets.
 */
public final class ActionMenuHelper {
    public MenuCallback callback;
    public MenuBuilder menu;
    public int openSubMenuId;
}
