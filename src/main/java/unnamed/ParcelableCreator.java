/*
 * One Parcelable.Creator serving three types chosen by kind: 1 reads a CheckedSavedState, 6 yields
 * a BackStackState, and any other kind reads a ReportParcel field by field.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

/** Parcel creator: 1 CheckedSavedState, 5 ReportParcel, 6 BackStackState. */
public final class ParcelableCreator implements Parcelable.Creator {
    public final int kind;

    public ParcelableCreator(int kind) {
        this.kind = kind;
    }

    @Override
    public Object createFromParcel(Parcel parcel) {
        if (kind == 1) {
            return new CheckedSavedState(parcel);
        }
        if (kind == 6) {
            return new BackStackState();
        }
        // Read in the order ReportParcel.writeToParcel writes.
        ReportParcel report = new ReportParcel();
        // Every read must match the write order and types exactly; a swapped or missing field
        // shifts all later reads.
        report.textLines = parcel.createStringArrayList();
        report.tags = parcel.createStringArrayList();
        report.probes = (BackStackState[]) parcel.createTypedArray(BackStackState.CREATOR);
        report.count = parcel.readInt();
        report.label = parcel.readString();
        report.notes = parcel.createStringArrayList();
        report.issues = parcel.createTypedArrayList(BackStackState.CREATOR);
        report.results = parcel.createTypedArrayList(BackStackState.CREATOR);
        return report;
    }

    @Override
    public Object[] newArray(int size) {
        // Uses the same kind test as createFromParcel, so any kind other than 1 or 6 gets a
        // ReportParcel array.
        return kind == 1 ? new CheckedSavedState[size] : kind == 6 ? new BackStackState[size] : new ReportParcel[size];
    }
}
