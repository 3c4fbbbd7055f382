package unnamed;

/**
 * Back-event handling a kind-18 MultiRoleHolder keeps on API 34 and up.
 */
public class Api34Impl extends Api33Impl {
}
