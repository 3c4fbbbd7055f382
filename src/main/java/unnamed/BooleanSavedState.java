/*
 * Carries a view's saved superclass state plus one checked flag through a Parcel; the parcel
 * constructor reads the flag byte right after the superclass data, in the same order writeToParcel
 * writes it.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;
import android.view.View;

public final class BooleanSavedState extends View.BaseSavedState {
    public static final Parcelable.Creator<BooleanSavedState> CREATOR = new SavedStateCreator(21);
    public final boolean checked;

    public BooleanSavedState(Parcel parcel) {
        super(parcel);
        this.checked = parcel.readByte() != 0;
    }

    @Override // android.view.View.BaseSavedState, android.os.Parcelable
    public final void writeToParcel(Parcel parcel, int flags) {
        super.writeToParcel(parcel, flags);
        // Stored as a single byte, 1 for true and 0 for false; the reading constructor treats any
        // nonzero byte as true.
        parcel.writeByte(this.checked ? (byte) 1 : (byte) 0);
    }

    public BooleanSavedState(Parcelable superState, boolean checked) {
        super(superState);
        this.checked = checked;
    }
}
