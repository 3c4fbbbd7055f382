package unnamed;

/**
 * What a kind-26 ObjectWrapper builds a CacheLoader from.
 */
public final class CacheLoaderArgs {
    public Object diskCacheProvider;
    public Object orderManager;
}
