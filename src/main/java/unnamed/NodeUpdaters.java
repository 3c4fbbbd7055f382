/*
 * Performs atomic updates on waiter nodes and on a future's waiter, head and result fields through
 * five reflective updaters supplied by the caller. The two lazySet methods write a node's next
 * link or thread with an ordered store, which is cheaper than a full volatile write. The three cas
 * methods retry compareAndSet while the field still holds the expected value and return false once
 * another thread has changed it.
 */
package unnamed;

import java.util.concurrent.atomic.AtomicReferenceFieldUpdater;

public final class NodeUpdaters extends FontApplier {
    public final AtomicReferenceFieldUpdater nextUpdater;
    public final AtomicReferenceFieldUpdater threadUpdater;
    public final AtomicReferenceFieldUpdater waiterUpdater;
    public final AtomicReferenceFieldUpdater headUpdater;
    public final AtomicReferenceFieldUpdater resultUpdater;

    public NodeUpdaters(AtomicReferenceFieldUpdater atomicReferenceFieldUpdater, AtomicReferenceFieldUpdater atomicReferenceFieldUpdater2, AtomicReferenceFieldUpdater atomicReferenceFieldUpdater3, AtomicReferenceFieldUpdater atomicReferenceFieldUpdater4, AtomicReferenceFieldUpdater atomicReferenceFieldUpdater5) {
        // Constructor argument order differs from field order: callers must pass the thread, next,
        // head, waiter and result updaters in exactly that sequence.
        this.threadUpdater = atomicReferenceFieldUpdater;
        this.nextUpdater = atomicReferenceFieldUpdater2;
        this.headUpdater = atomicReferenceFieldUpdater3;
        this.waiterUpdater = atomicReferenceFieldUpdater4;
        this.resultUpdater = atomicReferenceFieldUpdater5;
    }

    @Override
    public final void lazySetNext(Waiter node, Waiter next) {
        this.nextUpdater.lazySet(node, next);
    }

    @Override
    public final void lazySetThread(Waiter node, Thread newValue) {
        this.threadUpdater.lazySet(node, newValue);
    }

    @Override
    public final boolean casWaiter(Waiterheader future, Listener expect) {
        do {
            // casWaiter accepts no new value and always installs Listener.SENTINEL, so a true
            // result means the field moved from expect to the sentinel.
            if (this.waiterUpdater.compareAndSet(future, expect, Listener.SENTINEL)) {
                return true;
            }
        } while (this.waiterUpdater.get(future) == expect);
        return false;
    }

    @Override
    public final boolean casResult(Waiterheader future, Object expect, Object newValue) {
        do {
            if (this.resultUpdater.compareAndSet(future, expect, newValue)) {
                return true;
            }
        } while (this.resultUpdater.get(future) == expect);
        return false;
    }

    @Override
    public final boolean casHead(Waiterheader future, Waiter expect, Waiter newValue) {
        do {
            if (this.headUpdater.compareAndSet(future, expect, newValue)) {
                return true;
            }
        } while (this.headUpdater.get(future) == expect);
        return false;
    }
}
