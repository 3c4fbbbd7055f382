/*
 * Pairs a class with the Dispatcher for it, both fixed at construction.
 */
package unnamed;

public final class TypeHandlerPair {
    public final Class type;
    public final Dispatcher handler;

    public TypeHandlerPair(Class cls, Dispatcher dispatcher) {
        this.type = cls;
        this.handler = dispatcher;
    }
}
