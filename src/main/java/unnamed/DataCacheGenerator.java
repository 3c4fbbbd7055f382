/*
 * Tries to start a load from the disk data cache. For each source key in turn it looks up a cached
 * file. It then walks the model loaders registered for that file until one gives load data whose
 * data class has a load path, and starts that fetch. Results and failures go to the callback,
 * marked as coming from the data disk cache. sourceIndex and loaderIndex keep the progress, so a
 * later call resumes where the last one stopped.
 */
package unnamed;

import com.bumptech.glide.load.DataSource;

import com.bumptech.glide.load.model.ModelLoader;

import java.io.File;
import java.util.List;

public final class DataCacheGenerator implements Cancellable, FetcherCallback {
    public final FetchCallback callback;
    public volatile ModelLoader.LoadData loadData;
    public SourceKey sourceKey;
    public List modelLoaders;
    public int loaderIndex;
    /**
     * Starts at -1 so that the first increment selects key 0.
     */
    public int sourceIndex = -1;
    public final List keys;
    public final DecodeHelper helper;
    public File cacheFile;

    public DataCacheGenerator(List keys, DecodeHelper helper, FetchCallback cb) {
        this.keys = keys;
        this.helper = helper;
        this.callback = cb;
    }

    @Override
    public final boolean isCancelled() {
        while (true) {
            boolean started = false;
            // Loaders still left for the current file are tried before the code moves on to the
            // next key.
            if (this.modelLoaders != null && this.loaderIndex < this.modelLoaders.size()) {
                this.loadData = null;

                while (!started && this.loaderIndex < this.modelLoaders.size()) {
                    ModelLoader loader = (ModelLoader) this.modelLoaders.get(this.loaderIndex++);
                    File file = this.cacheFile;
                    DecodeHelper decodeHelper = this.helper;
                    this.loadData = loader.buildLoadData(file, decodeHelper.width, decodeHelper.height, decodeHelper.options);
                    if (this.loadData != null && this.helper.getLoadPath(this.loadData.fetcher.getDataClass()) != null) {
                        this.loadData.fetcher.loadData(this.helper.priority, this);
                        started = true;
                    }
                }

                // False here means every remaining loader for this file was unusable. The next
                // call then moves on to the next key.
                return started;
            }

            ++this.sourceIndex;
            if (this.sourceIndex >= this.keys.size()) {
                return false;
            }

            SourceKey localSourceKey = (SourceKey) this.keys.get(this.sourceIndex);
            DecodeHelper decodeHelper = this.helper;
            DataCacheKey cacheKey = new DataCacheKey(localSourceKey, decodeHelper.signature);
            File file = decodeHelper.diskCacheProvider.getDiskCache().get(cacheKey);
            this.cacheFile = file;
            // A cache miss leaves the old, exhausted loader list in place, so the loop goes
            // straight on to the next key.
            if (file != null) {
                this.sourceKey = localSourceKey;
                this.modelLoaders = this.helper.glideContext.getRegistryHolder().registry.getModelLoaders(file);
                this.loaderIndex = 0;
            }
        }
    }

    @Override
    public final void cancel() {
        ModelLoader.LoadData data = this.loadData;
        if (data != null) {
            data.fetcher.cancel();
        }

    }

    @Override
    public final void onDataReady(Object data) {
        this.callback.onSuccess(this.sourceKey, data, this.loadData.fetcher, DataSource.DATA_DISK_CACHE, this.sourceKey);
    }

    @Override
    public final void onLoadFailed(Exception e) {
        this.callback.onFailure(this.sourceKey, e, this.loadData.fetcher, DataSource.DATA_DISK_CACHE);
    }
}
