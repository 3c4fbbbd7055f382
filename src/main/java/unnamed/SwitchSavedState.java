/*
 * Saved state for a checked flag, layered on SavedStateBase. The flag travels as an int (1 for
 * true, 0 for false) and is read after the base fields, in the order writeToParcel writes it.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

public final class SwitchSavedState extends SavedStateBase {

    public static final Parcelable.Creator<SwitchSavedState> CREATOR = new ParcelCreatorFactory(3);

    public boolean checked;

    public SwitchSavedState(Parcel parcel, ClassLoader cl) {
        super(parcel, cl);
        this.checked = parcel.readInt() == 1;
    }

    public SwitchSavedState(Parcelable superState) {
        super(superState);
    }

    @Override
    public final void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeInt(this.checked ? 1 : 0);
    }
}
