/*
 * Three shared policies decide whether data from a given Glide DataSource is allowed, each
 * selected by the mode passed to the constructor. The static block creates one instance per mode:
 * NONE is 0, NO_LOCAL is 1 and REMOTE_ONLY is 2.
 */
package unnamed;

import com.bumptech.glide.load.DataSource;

public final class CacheStrategy {
    public static final CacheStrategy NONE;
    public static final CacheStrategy NO_LOCAL;
    public static final CacheStrategy REMOTE_ONLY;
    public final int mode;

    static {
        CacheStrategy cacheStrategy = new CacheStrategy(0);
        NONE = cacheStrategy;
        CacheStrategy cacheStrategy2 = new CacheStrategy(1);
        NO_LOCAL = cacheStrategy2;
        CacheStrategy cacheStrategy3 = new CacheStrategy(2);
        REMOTE_ONLY = cacheStrategy3;
    }

    public CacheStrategy(int i) {
        this.mode = i;
    }

    public final boolean isAllowed(DataSource dataSource) {
        switch (this.mode) {
            case 0:
                return false;
            case 1:
                DataSource dataSource2 = DataSource.DATA_DISK_CACHE;
                // Mode 1 accepts every source except the disk data cache and the memory cache, so
                // REMOTE gives true and MEMORY_CACHE gives false.
                if (dataSource != dataSource2) {
                    if (dataSource != DataSource.MEMORY_CACHE) {
                        return true;
                    }
                }
                return false;
            // Every mode other than 0 and 1, including 2, accepts only REMOTE.
            default:
                return dataSource == DataSource.REMOTE;
        }
    }
}
