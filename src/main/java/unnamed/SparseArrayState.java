/*
 * Saved view state that carries a sparse array of parcelable child states along with the parent's
 * state. It writes a count, then the key array, then the state array, and the parcel constructor
 * reads them back in that order.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.SparseArray;

public final class SparseArrayState extends SavedStateBase {
    public static final Parcelable.Creator<SparseArrayState> CREATOR = new StateCreator(4);
    public SparseArray values;

    public SparseArrayState(Parcelable superState) {
        super(superState);
    }

    @Override
    public final void writeToParcel(Parcel out, int flags) {
        super.writeToParcel(out, flags);
        // A null array is written as count 0, so it reads back as an empty array rather than null.
        int count = this.values != null ? this.values.size() : 0;
        out.writeInt(count);
        int[] indices = new int[count];
        Parcelable[] states = new Parcelable[count];

        for (int i = 0; i < count; ++i) {
            indices[i] = this.values.keyAt(i);
            states[i] = (Parcelable) this.values.valueAt(i);
        }

        out.writeIntArray(indices);
        out.writeParcelableArray(states, flags);
    }

    public SparseArrayState(Parcel inParcel, ClassLoader classLoader) {
        super(inParcel, classLoader);
        int size = inParcel.readInt();
        int[] keys = new int[size];
        inParcel.readIntArray(keys);
        Parcelable[] states = inParcel.readParcelableArray(classLoader);
        this.values = new SparseArray<>(size);

        for (int i = 0; i < size; ++i) {
            // keyAt gives keys in ascending order, so append on read only ever adds at the end.
            // For example, keys {3, 7} come back as 3, then 7.
            this.values.append(keys[i], states[i]);
        }

    }
}
