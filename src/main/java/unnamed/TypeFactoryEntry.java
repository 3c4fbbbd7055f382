/*
 * Pairs a Class with the EntryFactory registered for it.
 */
package unnamed;

public final class TypeFactoryEntry {
    public final EntryFactory factory;
    public final Class type;

    public TypeFactoryEntry(Class type, EntryFactory factory) {
        this.type = type;
        this.factory = factory;
    }
}
