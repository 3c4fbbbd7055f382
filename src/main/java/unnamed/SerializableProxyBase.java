/*
 * Serializes instances as the shared SerializableProxyHolder.instance through writeReplace, and
 * refuses direct deserialization by throwing in readObject.
 */
package unnamed;

import java.io.InvalidObjectException;
import java.io.ObjectInputStream;
import java.io.Serializable;

public final class SerializableProxyBase extends SerializableBase implements Serializable {

    private final void readObject(final ObjectInputStream inputStream) throws InvalidObjectException {

        // Prevent direct deserialization; only the proxy is serialized
        throw new InvalidObjectException("Deserialization is supported via proxy only");
    }

    /**
     * Serialization writes the shared holder in place of this object.
     */
    private final Object writeReplace() {
        return SerializableProxyHolder.instance;
    }

    public SerializableProxyBase() {
        super(0);
    }
}
