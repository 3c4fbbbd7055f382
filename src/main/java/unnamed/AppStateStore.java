package unnamed;

import java.util.concurrent.ConcurrentHashMap;

/**
 * 内存中的应用状态（is_online、wait_orders、running_orders）。
 */
public final class AppStateStore {
    private static final AppStateStore INSTANCE = new AppStateStore();
    public final ConcurrentHashMap values = new ConcurrentHashMap<>();

    public static AppStateStore getInstance() {
        return INSTANCE;
    }
}
