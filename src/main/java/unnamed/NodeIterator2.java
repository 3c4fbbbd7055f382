/*
 * Iterator over a linked list of entries that survives removal of the entry it last returned, by
 * stepping back to that entry's predecessor.
 */
package unnamed;

import java.util.Iterator;

public final class NodeIterator2 extends ListenerIteratorBase implements Iterator {
    public final ListHead list;
    public LinkedEntry current;
    public boolean first = true;

    public NodeIterator2(ListHead list) {
        this.list = list;
    }

    @Override
    public final void onNodeRemoved(LinkedEntry entry) {
        // Example: after B is returned from A-B-C, removing B sets current to A, so next() gives
        // C. Removing the head entry sets first, so iteration restarts at the list head.
        if (entry == this.current) {
            this.current = this.current.prev;
            this.first = this.current == null;
        }

    }

    @Override
    public final boolean hasNext() {
        if (this.first) {
            return this.list.head != null;
        } else {
            return this.current != null && this.current.next != null;
        }
    }

    @Override
    public final Object next() {
        if (this.first) {
            this.first = false;
            this.current = this.list.head;
        } else {
            this.current = this.current != null ? this.current.next : null;
        }

        return this.current;
    }
}
