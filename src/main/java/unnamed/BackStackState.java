/*
 * Parcelable with no state: describeContents reports no special objects and writeToParcel writes
 * nothing, so each entry adds no bytes to the parcel.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

/** One back-stack entry of a ReportParcel; it carries no fields of its own. */
public final class BackStackState implements Parcelable {
    public static final Parcelable.Creator<BackStackState> CREATOR = new ParcelableCreator(6);

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
    }
}
