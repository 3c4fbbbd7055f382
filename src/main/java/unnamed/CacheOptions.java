package unnamed;

/**
 * The disk cache settings a TabBinder cache role is built with.
 */
public interface CacheOptions {
}
