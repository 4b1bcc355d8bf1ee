/*
 * Base for saved view state that wraps a parent's saved state. The public constructor rejects null
 * and turns the EMPTY_STATE marker into null. The Parcel constructor reads the parent back, and
 * writeToParcel writes only superState.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

public abstract class AbsSavedState implements Parcelable {
    public static final EmptyState EMPTY_STATE;
    public static final Parcelable.Creator<AbsSavedState> CREATOR;
    public final Parcelable superState;


    static {
        EMPTY_STATE = new EmptyState();
        CREATOR = new SavedStateCreator(0);
    }

    public AbsSavedState(Parcelable parcelable) {
        if (parcelable == null) {
            // A null argument raises an IllegalArgumentException. Callers with no parent state
            // pass EMPTY_STATE instead.
            FormatDescriber.throwIllegalArgument("superState must not be null");
            throw null;
        }
        this.superState = parcelable == EMPTY_STATE ? null : parcelable;
    }

    public AbsSavedState() {
        this.superState = null;
    }

    public AbsSavedState(Parcel parcel, ClassLoader classLoader) {
        Parcelable parcelable;
        Parcelable readParcelable = parcel.readParcelable(classLoader);
        if (readParcelable != null) {
            parcelable = readParcelable;
        } else {
            // When the parcel holds no parent, EMPTY_STATE is stored here rather than null.
            parcelable = EMPTY_STATE;
        }
        this.superState = parcelable;
    }

    @Override
    public final int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeParcelable(this.superState, i);
    }
}
