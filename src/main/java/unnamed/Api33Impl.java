package unnamed;

/**
 * Back-event handling a kind-18 MultiRoleHolder keeps on API 33.
 */
public class Api33Impl {
}
