package unnamed;

// Compare-and-set operations implemented with plain locking.
public final class ReferenceCasHelper extends CasHelper {
    @Override
    public final boolean compareAndSetEntry(SyncState ref, Entry expect) {
        Entry update = Entry.SENTINEL;
        synchronized (ref) {
            if (ref.entry != expect) {
                return false;
            }
            ref.entry = update;
        }
        return true;
    }

    @Override
    public final boolean compareAndSetValue(SyncState ref, Object expect, Object update) {
        synchronized (ref) {
            if (ref.value != expect) {
                return false;
            }
            ref.value = update;
        }
        return true;
    }

    @Override
    public final boolean compareAndSetHead(SyncState ref, ThreadNode expect, ThreadNode update) {
        synchronized (ref) {
            if (ref.head != expect) {
                return false;
            }
            ref.head = update;
        }
        return true;
    }

    @Override
    public final void setNext(ThreadNode node, ThreadNode next) {
        node.next = next;
    }

    @Override
    public final void setThread(ThreadNode node, Thread thread) {
        node.thread = thread;
    }
}
