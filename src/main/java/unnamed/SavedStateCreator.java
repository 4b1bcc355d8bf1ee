/*
 * Parcelable creator whose kind picks the saved-state type that it builds and the array type that
 * it allocates. Kind 0 gives the shared empty AbsSavedState, kind 2 a ParcelableState, and every
 * other kind a SavedState.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

/** Parcel creator: 0 AbsSavedState (empty only), 2 ParcelableState, 3 SavedState. */
public final class SavedStateCreator implements Parcelable.ClassLoaderCreator {
    public final int kind;

    public SavedStateCreator(int kind) {
        this.kind = kind;
    }

    @Override
    public Object createFromParcel(Parcel parcel, ClassLoader loader) {
        switch (kind) {
            case 0:
                // An AbsSavedState parcel carries no super state of its own.
                if (parcel.readParcelable(loader) != null) {
                    throw new IllegalStateException("superState must be null");
                }
                // The shared empty instance is returned rather than a new object.
                return AbsSavedState.EMPTY_STATE;
            case 2:
                return new ParcelableState(parcel, loader);
            default:
                return new SavedState(parcel, loader);
        }
    }

    @Override
    public Object createFromParcel(Parcel parcel) {
        // Without a loader, null is passed down to the two-argument form, and both reads use that
        // null loader.
        return createFromParcel(parcel, null);
    }

    @Override
    public Object[] newArray(int size) {
        // This switch matches createFromParcel, so a kind gets arrays of the same type it creates.
        switch (kind) {
            case 0:
                return new AbsSavedState[size];
            case 2:
                return new ParcelableState[size];
            default:
                return new SavedState[size];
        }
    }
}
