package unnamed;

/**
 * Marks ObjectWrapper's object-constructor role.
 */
public interface sf {
}
