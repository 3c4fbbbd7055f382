/*
 * Wraps one long so it can cross a Parcel, with equality and hashing based only on that value.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Arrays;

/** Wrapper for primitive long as Parcelable */
public final class ParcelableLong implements Parcelable {

    // ─── Static fields ───────────────────────────────────────────────────────
    public static final Parcelable.Creator<ParcelableLong> CREATOR = new p1(7);

    // ─── Fields ──────────────────────────────────────────────────────────────
    public final long value;

    public ParcelableLong(long value) {
        this.value = value;
    }

    @Override
    public final int describeContents() {
        return 0;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof ParcelableLong)) return false;
        ParcelableLong that = (ParcelableLong) other;
        return this.value == that.value;
    }

    @Override
    public final int hashCode() {
        // Hashes a one-element array, giving 31 + Long.hashCode(value); for value 5 that is 36,
        // and equal values always hash alike.
        return Arrays.hashCode(new Object[]{Long.valueOf(value)});
    }

    @Override
    public final void writeToParcel(Parcel out, int flags) {
        // Writes only the long, so reading it back takes exactly one readLong.
        out.writeLong(this.value);
    }
}
