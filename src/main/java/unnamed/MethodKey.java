/*
 * Wraps a reflective Method together with an int kind to serve as a lookup key, and makes the
 * method accessible once, at construction.
 */
package unnamed;

import java.lang.reflect.Method;

public final class MethodKey {

    public final Method method;
    public final int kind;

    public MethodKey(Method method, int kind) {
        this.kind = kind;
        this.method = method;
        method.setAccessible(true);
    }

    @Override
    public final boolean equals(Object object) {
        if (this == object) {
            return true;
        }
        if (object instanceof MethodKey) {
            MethodKey methodKey = (MethodKey) object;
            // Only the kind and the method name are compared, so overloads sharing a name count as
            // equal. hashCode uses the same two fields.
            if (this.kind == methodKey.kind && this.method.getName().equals(methodKey.method.getName())) {
                return true;
            }
        }
        return false;
    }

    @Override
    public final int hashCode() {
        return ((this.kind * 31) + this.method.getName().hashCode());
    }
}
