package unnamed;

/**
 * The library copies' failure calls: each throws IllegalStateException with the message (and the object after it).
 */
public final class Assertions {
    public static void fail(String message) {
        throw new IllegalStateException(message);
    }

    public static void fail(Object o, String message) {
        throw new IllegalStateException(message + o);
    }
}
