package unnamed;

import androidx.core.util.Pools;

/**
 * A decode job factory: the disk cache it reads and the pool its jobs come from.
 */
public final class CacheLoader {
    public final DiskCacheProvider diskCacheProvider;
    public final Pools.Pool pool;

    public CacheLoader(DiskCacheProvider diskCacheProvider, Pools.Pool pool) {
        this.diskCacheProvider = diskCacheProvider;
        this.pool = pool;
    }
}
