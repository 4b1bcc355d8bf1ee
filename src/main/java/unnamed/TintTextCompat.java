/*
 * Sets the tint applied to the view's compound drawables; passing null removes the tint.
 */
package unnamed;

import android.content.res.ColorStateList;
import android.widget.TextView;

/** TextViewCompat.setCompoundDrawableTintList (API 24 and up). */
public final class TintTextCompat {
    private TintTextCompat() {
    }

    public static void applyCompoundTint(TextView view, ColorStateList tint) {
        view.setCompoundDrawableTintList(tint);
    }
}
