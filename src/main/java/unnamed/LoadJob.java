package unnamed;

/**
 * The image load job a kind-10 MultiRoleHolder keeps beside its listener and callback.
 */
public final class LoadJob {
}
