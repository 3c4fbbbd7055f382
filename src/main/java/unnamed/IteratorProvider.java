package unnamed;

import java.util.Iterator;

// Supplies an iterator
public interface IteratorProvider {
    /**
     * Implementations may return a shared iterator, as IteratorSource does outside mode 0.
     */
    Iterator iterator();
}
