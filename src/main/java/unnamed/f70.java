package unnamed;

/**
 * Builds a new job factory.
 */
public interface f70 {
    Object createFactory();
}
