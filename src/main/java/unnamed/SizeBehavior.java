package unnamed;

/**
 * A plain constant set with no extra state. Its order gives each constant's ordinal.
 */
public enum SizeBehavior {
    FIXED,
    WRAP_CONTENT,
    MATCH_CONSTRAINT,
    MATCH_PARENT;

    SizeBehavior() {
    }
}
