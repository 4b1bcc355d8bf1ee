/*
 * Contract for objects that take a tint list and a tint blending mode for their compound
 * drawables.
 */
package unnamed;

import android.content.res.ColorStateList;
import android.graphics.PorterDuff;

public interface CompoundTintTarget {
    void setSupportCompoundDrawablesTintList(ColorStateList list);

    void setSupportCompoundDrawablesTintMode(PorterDuff.Mode mode);
}
