package unnamed;

import java.util.HashMap;

/**
 * 内存中的订单缓存：orders/records 按订单号存订单，orderIds 为聊天可用的订单号，counts 为各订单未读数。
 */
public final class RiderOrderCache {
    private static final RiderOrderCache INSTANCE = new RiderOrderCache();
    public final HashMap orders = new HashMap<>();
    public final HashMap orderIds = new HashMap<>();
    public final HashMap records = new HashMap<>();
    public final HashMap counts = new HashMap<>();

    public static RiderOrderCache getInstance() {
        return INSTANCE;
    }

    public final int getCount(String key) {
        Object n = counts.get(key);
        return n instanceof Number ? ((Number) n).intValue() : 0;
    }
}
