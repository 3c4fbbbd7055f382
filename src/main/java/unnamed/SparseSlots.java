/*
 * Maps int keys to ItemHolder objects in a SparseArray, creating and storing an empty holder the
 * first time a key is requested.
 */
package unnamed;

import android.util.SparseArray;

import java.util.Set;

public final class SparseSlots {
    public SparseArray entries;
    public int generation;
    public Set keySet;

    /**
     * Later calls with the same key return the stored holder; entries must be assigned before the
     * first call.
     */
    public final ItemHolder getOrCreate(int i) {
        SparseArray sparseArray = this.entries;
        ItemHolder holder = (ItemHolder) sparseArray.get(i);
        if (holder == null) {
            ItemHolder holder2 = new ItemHolder();
            sparseArray.put(i, holder2);
            return holder2;
        }
        return holder;
    }
}
