/*
 * Collects static helpers that build an exception message and throw, so callers can fail in a
 * single call; none of the static helpers returns normally. The IO helpers route checked
 * exceptions through sneakyThrow so they escape without a throws clause, except
 * throwIoExceptionWithValue, which declares it. Separately, as a Transformation the class unwraps
 * a ResourceHolder into a SimpleResource around its wrapped value and passes any other resource
 * through.
 */
package unnamed;

import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.resource.SimpleResource;

import java.io.EOFException;
import java.io.IOException;

public final class ThrowHelper implements Transformation {
    public final int value;

    public ThrowHelper(int value) {
        this.value = value;
    }

    public static void throwEof() {
        try {
            // The EOFException is caught at once and rethrown through sneakyThrow, so it reaches
            // the caller unchanged though undeclared; throwIoWithNumber and throwIoException use
            // the same pattern.
            throw new EOFException();
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    public static void throwIoWithNumber(int number, String prefix) {
        try {
            // Message is the prefix then the number, so (5, "code ") gives "code 5".
            String message = new StringBuilder(prefix).append(number).toString();
            throw new IOException(message);
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    public static void callOrThrow(Object first, Object second, Object third) {
        // Always throws; the three values are joined with no separator, so ("a", "b", "c") gives
        // "Thread abc".
        String message = "Thread " + first + second + third;
        throw new AssertionError(message);
    }

    public static void checkState(Object first, Object second, String prefix) {
        throw new IllegalStateException(new StringBuilder(prefix).append(first).append(second).toString());
    }

    /**
     * Many helpers here take the value before the prefix yet print the prefix first: (7, "count=")
     * gives "count=7".
     */
    public static void throwNumberFormat(Object value, String prefix) {
        String message = new StringBuilder(prefix).append(value).toString();
        throw new NumberFormatException(message);
    }

    public static void throwIllegalState(String message) {
        throw new IllegalStateException(message);
    }

    public static void throwIllegalStateWithRange(String prefix, float start, Object separator, float end) {
        // ("range (", 1.0f, ", ", 2.0f) gives "range (1.0, 2.0)"; the closing parenthesis is
        // always added.
        throw new IllegalStateException(new StringBuilder(prefix).append(start).append(separator).append(end)
                .append((Object) ")").toString());
    }

    public static void throwIllegalArgumentWithChar(String prefix, int number, int suffix) {
        // The int suffix is appended as a character, so ("bad ", 3, 'x') gives "bad 3x".
        String message = new StringBuilder(prefix).append(number).append((char) suffix).toString();
        throw new IllegalArgumentException(message.toString());
    }

    public static void throwIndexOutOfBounds(String prefix, int index, int size, Object separator) {
        // Index comes before the separator and size after, despite the parameter order: ("Index ",
        // 5, 3, " >= ") gives "Index 5 >= 3".
        throw new IndexOutOfBoundsException(new StringBuilder(prefix).append(index).append(separator).append(size)
                .toString());
    }

    public static void throwIllegalArgumentFrom(StringBuilder builder, Object value) {
        // Appends to the caller's builder, so that builder is left holding the full message;
        // throwChained and throwIllegalStateFrom do the same.
        builder.append(value);
        String message = builder.toString();
        throw new IllegalArgumentException(message);
    }

    public static void throwChained(StringBuilder builder, Object value, Throwable cause) {
        builder.append(value);
        String message = builder.toString();
        throw new ChainedException(message, cause);
    }

    public static void throwClassCast() {
        throw new ClassCastException();
    }

    public static void throwIllegalArgumentWithValue(Object value, String prefix) {
        String message = new StringBuilder(prefix).append(value).toString();
        throw new IllegalArgumentException(message);
    }

    public static void throwIllegalArgument(String message) {
        throw new IllegalArgumentException(message);
    }

    public static void throwIllegalStateFrom(StringBuilder builder, Object value) {
        builder.append(value);
        String message = builder.toString();
        throw new IllegalStateException(message);
    }

    public static void throwMessageException(Object value, String prefix) {
        // value.toString() is called directly, so a null value raises NullPointerException instead
        // of MessageException.
        throw new MessageException(new StringBuilder(prefix).append((Object) value.toString()).toString());
    }

    public static void throwUnsupported(String message) {
        throw new UnsupportedOperationException(message);
    }

    public static void throwIllegalStateWithValue(Object value, String prefix) {
        throw new IllegalStateException(new StringBuilder(prefix).append(value).toString());
    }

    public static void throwNullPointer(String message) {
        throw new NullPointerException(message);
    }

    public static void throwIllegalArgumentAppended(Object value, String prefix) {
        throw new IllegalArgumentException(new StringBuilder(prefix).append(value).toString());
    }

    public static void throwIoException(String message) {
        try {
            throw new IOException(message);
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    public static void throwIoExceptionWithValue(Object value, String prefix) throws IOException {
        String message = new StringBuilder(prefix).append(value).toString();
        throw new IOException(message);
    }

    public static void throwIllegalArgumentQuoted(Object value, String prefix) {
        // A closing double quote is appended after the value.
        String message = new StringBuilder(prefix).append(value).append('"').toString();
        throw new IllegalArgumentException(message.toString());
    }

    public static void throwIllegalStateAppended(Object value, String prefix) {
        String message = new StringBuilder(prefix).append(value).toString();
        throw new IllegalStateException(message);
    }

    public static void throwIllegalStateMessage(Object value, String prefix) {
        String message = new StringBuilder(prefix).append(value).toString();
        throw new IllegalStateException(message.toString());
    }

    @Override
    public Resource transform(Resource resource) {
        return resource instanceof ResourceHolder ? new SimpleResource(((ResourceHolder) resource).wrapped) : resource;
    }

    // Throws a checked exception without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The unchecked cast to T is erased, so the original throwable is thrown as is; the throw
        // written before each call to this method never runs.
        throw (T) thrown;
    }
}
