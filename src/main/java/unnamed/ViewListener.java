package unnamed;

/**
 * The back-event handler a kind-18 MultiRoleHolder serves.
 */
public interface ViewListener {
}
