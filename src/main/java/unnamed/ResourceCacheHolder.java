package unnamed;

/**
 * The Alipay SDK H5 page's shared local resource cache (off until enabled).
 */
public final class ResourceCacheHolder {
    public static final ResourceCache cache = new ResourceCache();
}
