package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

/** AbsSavedState, under its minified name. */
public abstract class g extends AbsSavedState {
    public g(Parcel parcel, ClassLoader loader) {
        super(parcel, loader);
    }

    public g(Parcelable superState) {
        super(superState);
    }
}
