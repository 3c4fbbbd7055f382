package unnamed;

/**
 * Reports a fetch outcome. On success it also carries the key that was originally attempted.
 */
public interface FetchCallback {
    void onFailure(SourceKey attemptedKey, Exception e, DataFetcher fetcher, DataSource dataSource);

    void onSuccess(SourceKey sourceKey, Object data, DataFetcher fetcher, DataSource dataSource, SourceKey attemptedKey);
}
