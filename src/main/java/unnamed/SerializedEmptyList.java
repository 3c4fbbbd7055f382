/*
 * Sends serialization through a shared proxy: writeReplace writes
 * SerializationProxyHolder.INSTANCE in place of this object, and readObject rejects a direct
 * stream, so instances are never read back from their own fields. The constructor passes 0 to
 * CompatFactory.
 */
package unnamed;

import java.io.InvalidObjectException;
import java.io.ObjectInputStream;
import java.io.Serializable;

public final class SerializedEmptyList extends CompatFactory implements Serializable {

    private final void readObject(ObjectInputStream stream) throws InvalidObjectException {
        throw new InvalidObjectException("Deserialization is supported via proxy only");
    }

    @SuppressWarnings("unused")
    private final Object writeReplace() {
        return SerializationProxyHolder.INSTANCE;
    }

    public SerializedEmptyList() {
        super(0);
    }
}
