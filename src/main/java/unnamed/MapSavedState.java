/*
 * Saved view state that adds a zoom level and an index to the parent state. The parcel holds the
 * superstate, then zoom as a float, then index as an int; the Parcel constructor reads in that
 * same order, so the two must change together.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;
import android.view.AbsSavedState;

public final class MapSavedState extends AbsSavedState {

    public static final Parcelable.Creator<MapSavedState> CREATOR = new IndexedCreator(18);

    public float zoom;

    public int index;

    public MapSavedState(Parcel parcel) {
        super(parcel.readParcelable(MapSavedState.class.getClassLoader()));
        this.zoom = parcel.readFloat();
        this.index = parcel.readInt();
    }

    public MapSavedState(SuperState superState) {
        super(superState);
    }

    @Override
    public final void writeToParcel(Parcel out, int flags) {
        super.writeToParcel(out, flags);
        out.writeFloat(this.zoom);
        out.writeInt(this.index);
    }
}
