/*
 * Turns a TintInfo into a colour filter on a drawable for one state array. With neither tint list
 * nor tint mode the filter is cleared, and a mode without a list sets a null filter.
 */
package unnamed;

import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;

/** ResourceManagerInternal.tintDrawable: a colour filter from the tint for the drawable state. */
public final class DrawableTinter {
    private DrawableTinter() {
    }

    public static void applyTint(Drawable drawable, TintInfo tint, int[] state) {
        if (!tint.hasTintList && !tint.hasTintMode) {
            drawable.clearColorFilter();
            return;
        }
        // The colour comes from the tint list for this state, falling back to 0 when no entry
        // matches.
        int color = tint.hasTintList && tint.tintList != null ? tint.tintList.getColorForState(state, 0) : 0;
        // With no tint mode set, the mode falls back to SRC_IN.
        PorterDuff.Mode mode = tint.hasTintMode && tint.tintMode != null ? tint.tintMode : PorterDuff.Mode.SRC_IN;
        drawable.setColorFilter(tint.hasTintList && tint.tintList != null ? new PorterDuffColorFilter(color, mode) : null);
    }
}
