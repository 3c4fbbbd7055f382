package unnamed;

import android.os.Handler;

import java.util.ArrayList;

/**
 * A cascading menu popup's hover handler and the menus it shows, in order.
 */
public final class CascadingPopupHelper {
    public Handler handler;
    public final ArrayList shownMenus = new ArrayList();
}
