/*
 * Saved state that carries one nested Parcelable after the superclass's own saved fields.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

public final class ParcelableState extends AbsSavedState {
    public static final Parcelable.Creator<ParcelableState> CREATOR = new SavedStateCreator(2);
    public Parcelable parcelable;

    public ParcelableState(Parcel parcel, ClassLoader loader) {
        super(parcel, loader);
        // Without a supplied class loader, the loader of ClassAnchor is used to read the nested
        // Parcelable.
        this.parcelable = parcel.readParcelable(loader == null ? ClassAnchor.class.getClassLoader() : loader);
    }

    @Override
    public final void writeToParcel(Parcel parcel, int i) {
        super.writeToParcel(parcel, i);
        // Written after the superclass data, matching the read order in the Parcel constructor.
        parcel.writeParcelable(this.parcelable, 0);
    }

    public ParcelableState(Parcelable superState) {
        super(superState);
    }
}
