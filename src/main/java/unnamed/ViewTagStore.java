package unnamed;

import java.util.WeakHashMap;

/**
 * The last window insets applied per view (AppBarLayout, CollapsingToolbarLayout, CoordinatorLayout copies).
 */
public final class ViewTagStore {
    public static final WeakHashMap viewMap = new WeakHashMap();
}
