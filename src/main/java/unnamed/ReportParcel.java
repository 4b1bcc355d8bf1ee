/*
 * Carries a report's string lists, probe states, count, label and typed lists through a Parcel.
 * writeToParcel writes the fields in a fixed order, and CREATOR must read them back in that same
 * order.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public final class ReportParcel implements Parcelable {
    public ArrayList textLines;
    public ArrayList tags;
    public BackStackState[] probes;
    public int count;
    public String label;
    public ArrayList notes;
    public ArrayList issues;
    public ArrayList results;

    public static final Parcelable.Creator<ReportParcel> CREATOR = new ParcelableCreator(5);

    @Override
    public final int describeContents() {
        return 0;
    }

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        parcel.writeStringList(this.textLines);
        parcel.writeStringList(this.tags);
        // The flags passed in are forwarded to each probe's own write.
        parcel.writeTypedArray(this.probes, flags);
        parcel.writeInt(this.count);
        parcel.writeString(this.label);
        parcel.writeStringList(this.notes);
        // issues and results must hold Parcelable items for writeTypedList.
        parcel.writeTypedList(this.issues);
        parcel.writeTypedList(this.results);
    }
}
