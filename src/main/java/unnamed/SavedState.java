/*
 * Parcelable saved view state that adds a list index and a selected flag on top of the superclass
 * state.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

public final class SavedState extends AbsSavedState {
    public static final Parcelable.Creator<SavedState> CREATOR = new SavedStateCreator(3);
    public boolean selected;
    public int index;

    public SavedState(Parcel parcel, ClassLoader classLoader) {
        super(parcel, classLoader);
        // Reads must follow writeToParcel's order: index first, then selected as an int where any
        // non-zero value means true.
        this.index = parcel.readInt();
        this.selected = parcel.readInt() != 0;
    }

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        super.writeToParcel(parcel, flags);
        parcel.writeInt(this.index);
        // Written as 1 or 0 because the flag travels as an int.
        parcel.writeInt(this.selected ? 1 : 0);
    }

    public SavedState(Parcelable parcelable) {
        super(parcelable);
    }
}
