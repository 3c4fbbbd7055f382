/*
 * Sorted int-to-object map held in parallel keys and values arrays. The first size entries are
 * live and kept in ascending key order for binary search. insert overwrites an existing key,
 * reuses a DELETED slot at the insertion point, or shifts the tail to make room, growing both
 * arrays when they are full. put appends directly when the key is larger than the last key and
 * otherwise defers to insert. clone gives the copy its own arrays, while the value objects stay
 * shared.
 */
package unnamed;

import android.content.res.ColorStateList;

public final class IntSparseMap implements Cloneable {

    /**
     * Count of live entries; slots from size to the array end are unused.
     */
    public int size;

    /**
     * Sentinel compared by identity in insert; no method here stores it.
     */
    public static final Object DELETED = new Object();

    /**
     * @param keys 键idx
     */
    public int[] keys;

    /**
     * @param values 数值
     */
    public Object[] values;


    /**
     * Trace: i=4 gives 4, i=5 gives 20, and i=6 gives 52, which is at least 40, so each array
     * starts with capacity 13.
     */
    public IntSparseMap() {
        // 容量取 (1 << i) - 12 序列中第一个不小于 40 的值
        int length = 40;
        for (int i = 4; i < 32; i++) {
            int space = (1 << i) - 12;
            if (length <= space) {
                length = space;
                break;
            }
        }

        keys = new int[length / 4];
        values = new Object[length / 4];
    }


    public void insert(int key, Object value) {
        // A negative result is treated as the bitwise complement of the insertion point.
        int i = ContainerUtils.binarySearch(keys, size, key);

        if (i >= 0) {
            values[i] = value;
        } else {
            i = ~i;

            // A DELETED slot at the insertion point is reused without shifting, and size stays the
            // same.
            if (i < size && values[i] == DELETED) {
                keys[i] = key;
                values[i] = value;
                return;
            }

            if (size >= keys.length) {
                // Growth example: at size 13, n = 56; 52 is too small, so 116 is chosen and the
                // new capacity is 29.
                int n = (size+1) * 4;

                for (int j = 4; j < 32; j++) {
                    int space = (1 << j) - 12;
                    if (n <= space) {
                        n = space;
                        break;
                    }
                }

                int[] nkeys = new int[n / 4];
                Object[] nvalues = new Object[n / 4];

                System.arraycopy(keys, 0, nkeys, 0, keys.length);
                System.arraycopy(values, 0, nvalues, 0, values.length);

                keys = nkeys;
                values = nvalues;
            }

            // Opens slot i by shifting the tail right by one: inserting 3 into [1,5,9] gives i =
            // 1, and 5 and 9 move up.
            if (size - i != 0) {
                System.arraycopy(keys, i, keys, i + 1, size - i);
                System.arraycopy(values, i, values, i + 1, size - i);
            }

            keys[i] = key;
            values[i] = value;
            size++;
        }
    }

    public Object clone() {
        IntSparseMap clone = null;

        try {
            clone = (IntSparseMap) super.clone();
            clone.keys = keys.clone();
            clone.values = values.clone();
        } catch (CloneNotSupportedException cnse)
        {
            throw new AssertionError(cnse);
        }

        return clone;
    }

    /**
     * Puts a key/value pair into the array, optimizing for the case where
     * the key is greater than all existing keys in the array.
     */
    public void put(int key, ColorStateList value) {
        // Keys equal to or below the last key go through insert, which keeps the order and
        // replaces duplicates.
        if (size != 0 && key <= keys[size - 1]) {
            insert(key, value);
            return;
        }

        if (size >= keys.length) {
            int n = (size+1) * 4;

            for (int j = 4; j < 32; j++) {
                int space = (1 << j) - 12;
                if (n <= space) {
                    n = space;
                    break;
                }
            }

            int[] nkeys = new int[n / 4];
            Object[] nvalues = new Object[n / 4];

            System.arraycopy(keys, 0, nkeys, 0, keys.length);
            System.arraycopy(values, 0, nvalues, 0, values.length);

            keys = nkeys;
            values = nvalues;
        }

        // Fast path: the key is larger than every stored key, so appending keeps the order.
        keys[size] = key;
        values[size] = value;
        size++;
    }

    public String toString() {
        if (size <= 0) {
            return "{}";
        }

        // Initial capacity guesses about 28 characters per entry.
        StringBuilder buffer = new StringBuilder(size * 28);
        buffer.append('{');

        for (int i=0;i < size;i++) {
            if (i > 0) {
                buffer.append(", ");
            }

            int key = keys[i];
            buffer.append(key);
            buffer.append('=');
            Object value = values[i];
            // A map stored inside itself prints as a placeholder, so toString does not recurse
            // forever.
            if (value != this) {
                buffer.append(value);
            } else {
                buffer.append("(this Map)");
            }
        }

        buffer.append('}');
        return buffer.toString();
    }


}
