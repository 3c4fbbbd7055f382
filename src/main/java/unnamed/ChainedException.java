package unnamed;

/**
 * An unchecked exception carrying a message and its cause.
 */
public class ChainedException extends RuntimeException {
    public ChainedException(String message, Throwable cause) {
        super(message, cause);
    }
}
