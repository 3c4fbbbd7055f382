/*
 * Wraps an IteratorSource so it can be iterated only once. iterator() atomically swaps the
 * reference to null, so only one caller, even across threads, gets the wrapped iterator. Every
 * later call, or a first call when null was passed, goes to ThrowHelper.throwIllegalState instead.
 */
package unnamed;

import java.util.Iterator;
import java.util.concurrent.atomic.AtomicReference;

public final class OnceIterable implements IteratorProvider {
    public final AtomicReference sequence;

        public OnceIterable(final IteratorSource sequence) {
        this.sequence = new AtomicReference(sequence);
    }

    
    @Override
    public final Iterator iterator() {
        final IteratorProvider iteratorProvider = (IteratorProvider) this.sequence.getAndSet(null);
        if (iteratorProvider != null) {
            return iteratorProvider.iterator();
        }
        ThrowHelper.throwIllegalState("This sequence can be consumed only once.");
        return null;
    }
}
