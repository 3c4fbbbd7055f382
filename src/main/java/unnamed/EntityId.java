/*
 * Parcelable wrapper around a single long id. Equality and hashing depend only on value, so two
 * instances with the same id are interchangeable as map keys. The parcel carries just that long,
 * which CREATOR must read back in the same form.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Arrays;

public final class EntityId implements Parcelable {

    public static final Parcelable.Creator<EntityId> CREATOR = new IndexedCreator(7);

    public final long value;

    public EntityId(long value) {
        this.value = value;
    }

    @Override
    public final int describeContents() {
        return 0;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof EntityId)) {
            return false;
        }
        EntityId entType = (EntityId) other;
        return this.value == entType.value;
    }

    @Override
    public final int hashCode() {
        // Hashing a one-element array gives 31 + Long.hashCode(value), for example 36 for a value
        // of 5.
        return Arrays.hashCode(new Object[]{Long.valueOf(this.value)});
    }

    @Override
    public final void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.value);
    }
}
