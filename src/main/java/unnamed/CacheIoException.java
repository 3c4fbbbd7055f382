/*
 * A final IOException subtype that carries only a message string, with a fixed serial version id
 * so serialized instances stay compatible.
 */
package unnamed;

import java.io.IOException;

public final class CacheIoException extends IOException {

    private static final long serialVersionUID = -4338378848813561757L;

    public CacheIoException(String message) {
        super(message);
    }
}
