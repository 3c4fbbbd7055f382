/*
 * Keeps objects in numbered slots of an atomic reference array. put grows the array when it
 * targets an index past the end, and get past the end returns null instead of throwing.
 */
package unnamed;

import java.util.concurrent.atomic.AtomicReferenceArray;

public final class ObjectSlotArray {
    /**
     * volatile so that a reader sees the larger array published by put only after all old slots
     * have been copied into it.
     */
    private volatile AtomicReferenceArray array;

    public ObjectSlotArray(int i) {
        this.array = new AtomicReferenceArray(i);
    }

    public final int size() {
        return ((AtomicReferenceArray) this.array).length();
    }

    public final Object get(int index) {
        AtomicReferenceArray atomicReferenceArray = (AtomicReferenceArray) this.array;
        if (index < atomicReferenceArray.length()) {
            return atomicReferenceArray.get(index);
        }
        return null;
    }

    public final void put(int i, SlotEntry entry) {
        AtomicReferenceArray atomicReferenceArray = (AtomicReferenceArray) this.array;
        int length = atomicReferenceArray.length();
        if (i < length) {
            atomicReferenceArray.set(i, entry);
            return;
        }
        // New capacity is the larger of twice the old length and index plus one. Length 4 with i 5
        // gives max(8, 6) = 8; length 0 with i 3 gives max(0, 4) = 4.
        int i2 = i + 1;
        int i3 = length * 2;
        if (i2 >= i3) {
            i3 = i2;
        }
        AtomicReferenceArray atomicReferenceArray2 = new AtomicReferenceArray(i3);
        for (int i4 = 0; i4 < length; i4++) {
            atomicReferenceArray2.set(i4, atomicReferenceArray.get(i4));
        }
        atomicReferenceArray2.set(i, entry);
        this.array = atomicReferenceArray2;
    }
}
