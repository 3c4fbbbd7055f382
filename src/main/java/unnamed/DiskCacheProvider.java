/*
 * Holds one lazily created value behind double-checked locking on a volatile field, and the
 * constructor argument decides which of two paths uses it. getDiskCache treats source as an
 * Android Context and builds a Glide LRU disk cache in its cache directory, falling back to a
 * no-op cache. get treats source as an upstream GlideSupplier, asks it once and keeps its non-null
 * result.
 */
package unnamed;

import android.content.Context;

import com.bumptech.glide.load.engine.cache.DiskCache;
import com.bumptech.glide.load.engine.cache.DiskCacheAdapter;
import com.bumptech.glide.load.engine.cache.DiskLruCacheWrapper;
import com.bumptech.glide.util.GlideSuppliers;
import com.bumptech.glide.util.Preconditions;

import java.io.File;
import java.util.concurrent.CopyOnWriteArraySet;

/** 延迟初始化磁盘缓存 DiskCache，或缓存上游 GlideSupplier 提供的值 */
public final class DiskCacheProvider implements GlideSuppliers.GlideSupplier {
    /**
     * Volatile so that a value written inside the synchronized block is seen by threads doing the
     * unlocked first check.
     */
    public volatile Object diskCache;        // Lazily initialized value
    public final Object source;              // Upstream source

    public DiskCacheProvider() {
        this.source = new CopyOnWriteArraySet();
    }

    public final DiskCache getDiskCache() {
        if ((DiskCache) this.diskCache == null) {
            synchronized (this) {
                if ((DiskCache) this.diskCache == null) {
                    Context appContext = (Context) this.source;
                    DiskCache diskCache = null;

                    // 创建缓存目录 "image_manager_disk_cache"
                    File cacheDir = appContext.getCacheDir();
                    File cacheSubDir = null;
                    if (cacheDir != null) {
                        cacheSubDir = new File(cacheDir, "image_manager_disk_cache");
                    }

                    // The cache is built only when the subdirectory already exists or mkdirs
                    // creates it; otherwise diskCache stays null at this point.
                    if (cacheSubDir != null && (cacheSubDir.isDirectory() || cacheSubDir.mkdirs())) {
                        diskCache = DiskLruCacheWrapper.create(cacheSubDir, DiskCache.Factory.DEFAULT_DISK_CACHE_SIZE);
                    }

                    this.diskCache = diskCache;
                }
                // Falls back to a no-op DiskCacheAdapter whenever no directory-backed cache was
                // built, so getDiskCache never returns null.
                if ((DiskCache) this.diskCache == null) {
                    this.diskCache = new DiskCacheAdapter();
                }
            }
        }
        return (DiskCache) this.diskCache;
    }

    @Override
    public Object get() {
        if (this.diskCache == null) {
            synchronized (this) {
                if (this.diskCache == null) {
                    Object ob = ((GlideSuppliers.GlideSupplier) this.source).get();
                    // A null from the upstream supplier throws here, so nothing is stored and the
                    // next call asks the supplier again.
                    Preconditions.checkNotNull(ob, "Argument must not be null");

                    this.diskCache = ob;
                }
            }
        }
        return this.diskCache;
    }

    public DiskCacheProvider(Object source) {
        this.source = source;
    }
}
