/*
 * Receives the outcome of a Glide data fetch: onSuccess gets the loaded data with its source and
 * attempted keys, and onFailure gets the exception for the attempted key.
 */
package unnamed;

import com.bumptech.glide.load.DataSource;

import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.data.DataFetcher;

public interface FetchCallback {
    void onFailure(Key attemptedKey, Exception e, DataFetcher fetcher, DataSource dataSource);

    void onSuccess(Key sourceKey, Object data, DataFetcher fetcher, DataSource dataSource, Key attemptedKey);
}
