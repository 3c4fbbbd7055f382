package unnamed;

/**
 * The resetter of an object pool; MultiRoleHolder.release leaves objects as they are for kind 22
 * and clears them as lists otherwise.
 */
public final class MultiRoleHandler {
    public int kind;
}
