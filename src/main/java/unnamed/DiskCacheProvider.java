package unnamed;

import android.content.Context;

import java.io.File;
import java.util.concurrent.CopyOnWriteArraySet;

/** 延迟初始化磁盘缓存 gk，或缓存上游 lu 提供的值 */
public final class DiskCacheProvider implements lu {
    /**
     * Volatile so the double-checked reads in getDiskCache and get see a fully published value
     * without taking the lock.
     */
    public volatile Object diskCache;        // Lazily initialized value
    public final Object source;              // Upstream source

    public DiskCacheProvider() {
        this.source = new CopyOnWriteArraySet();
    }

    public final gk getDiskCache() {
        if ((gk) this.diskCache == null) {
            synchronized (this) {
                if ((gk) this.diskCache == null) {
                    ApiCallback feign = (ApiCallback) this.source;
                    vm configManager = (vm) feign.b;

                    Context appContext = configManager.a;
                    ok diskCache = null;

                    // 创建缓存目录 "image_manager_disk_cache"
                    File cacheDir = appContext.getCacheDir();
                    File cacheSubDir = null;
                    if (cacheDir != null) {
                        cacheSubDir = new File(cacheDir, "image_manager_disk_cache");
                    }

                    // Covers both a null cache dir and a subdirectory that cannot be created. In
                    // either case diskCache stays null at this point.
                    if (cacheSubDir != null && (cacheSubDir.isDirectory() || cacheSubDir.mkdirs())) {
                        diskCache = new ok(cacheSubDir);
                    }

                    this.diskCache = diskCache;
                }
                // Falls back to qf(3) whenever no directory-backed cache was built, so
                // getDiskCache never returns null.
                if ((gk) this.diskCache == null) {
                    this.diskCache = new qf(3);
                }
            }
        }
        return (gk) this.diskCache;
    }

    @Override
    public Object get() {
        if (this.diskCache == null) {
            synchronized (this) {
                if (this.diskCache == null) {
                    // Upstream get runs under the lock, and its result is kept. Later calls return
                    // the stored value without asking upstream again.
                    Object ob = ((lu) this.source).get();
                    FontApplier.n(ob, "Argument must not be null");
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
