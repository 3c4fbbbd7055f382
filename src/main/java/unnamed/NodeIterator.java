/*
 * Iterates a linked chain of LinkedEntry objects from next to last, inclusive, in the direction
 * chosen at construction. onEntryRemoved moves the cursors off an entry that is removed during
 * iteration, so the iteration neither returns it nor stops early.
 */
package unnamed;

import java.util.Iterator;

// Walks linked entries; direction 0 follows next links, any other value follows prev links.
public final class NodeIterator extends ListenerIteratorBase implements Iterator {

    public final int direction;

    /**
     * Final entry to return. Once next reaches it, or if it is null, the next call to next() ends
     * the walk.
     */
    public LinkedEntry last;

    public LinkedEntry next;

    public NodeIterator(LinkedEntry next, LinkedEntry last, int direction) {
        super();
        this.direction = direction;
        this.last = last;
        this.next = next;
    }

    @Override
    public final void onEntryRemoved(LinkedEntry node) {
        // When the removed entry is the only one left to visit, iteration ends.
        if (last == node && node == next) {
            next = null;
            last = null;
        }

        // Steps last one entry back, against the walk direction, so the end boundary stays on an
        // entry that remains.
        if (last == node) {
            LinkedEntry newLast;
            switch (direction) {
                case 0:
                    newLast = last.prev;
                    break;
                default:
                    newLast = last.next;
                    break;
            }
            last = newLast;
        }

        if (next == node) {
            // If the removed entry was about to be returned, the cursor skips to its successor,
            // unless the removed entry was the final one.
            LinkedEntry newNext = (next == last || last == null) ? null : childOf(next);
            next = newNext;
        }
    }

    public final LinkedEntry childOf(LinkedEntry entry) {
        switch (direction) {
            case 0:
                return entry.next;
            default:
                return entry.prev;
        }
    }

    @Override
    public final boolean hasNext() {
        return next != null;
    }

    @Override
    public final Object next() {
        LinkedEntry current = next;
        // Example: A→B→C with next=A, last=C and direction 0 returns A, B, then C, after which
        // next is null and hasNext is false.
        LinkedEntry newNext = (next == last || last == null) ? null : childOf(next);
        next = newNext;
        return current;
    }
}
