/*
 * IOException with a fixed message, signalling that input ended before the expected data was read.
 */
package unnamed;

import java.io.IOException;

public final class UnexpectedEndException extends IOException {
    private static final long serialVersionUID = 1;

    public UnexpectedEndException() {
        super("Unexpectedly reached end of a file");
    }
}
