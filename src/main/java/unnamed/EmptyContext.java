package unnamed;

import java.io.Serializable;

public final class EmptyContext implements ValueMapper, Serializable {
    public static final EmptyContext INSTANCE = new EmptyContext();
    private static final long serialVersionUID = 0;

    /**
     * Deserialisation returns the singleton, so identity checks keep working.
     */
    private Object readResolve() {
        return INSTANCE;
    }

    /**
     * This holds no elements. Mapping returns the initial value unchanged, and every key lookup
     * yields null.
     */
    @Override
    public final Object map(Object obj, FoldOperation operation) {
        return obj;
    }

    @Override
    public final ContextElement wrap(ContextKey key) {
        return null;
    }

    public final int hashCode() {
        return 0;
    }

    public final String toString() {
        return "EmptyCoroutineContext";
    }
}
