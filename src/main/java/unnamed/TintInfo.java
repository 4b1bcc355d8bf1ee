/*
 * The flags record whether a value was set, separately from the value itself, so a null value can
 * be told apart from one never set.
 */
package unnamed;

import android.content.res.ColorStateList;
import android.graphics.PorterDuff;

/** A tint list and mode, each with a flag saying whether it was set. */
public final class TintInfo {
    public ColorStateList tintList;
    public PorterDuff.Mode tintMode;
    public boolean hasTintList;
    public boolean hasTintMode;
}
