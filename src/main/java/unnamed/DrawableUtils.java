/*
 * Static helpers for drawables: mutateDrawable does nothing, and parseTintMode maps a tintMode
 * attribute integer to a PorterDuff mode.
 */
package unnamed;

import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;

/** AppCompat's DrawableUtils. */
public final class DrawableUtils {
    private DrawableUtils() {
    }

    /** Only needed below API 23; later drawables are fine as they are. */
    public static void mutateDrawable(Drawable drawable) {
    }

    /** The tintMode attribute value as a PorterDuff mode, or fallback. */
    public static PorterDuff.Mode parseTintMode(int value, PorterDuff.Mode fallback) {
        // Only 3, 5, 9, 14, 15 and 16 are mapped; any other value, including 0 and negatives,
        // returns fallback as passed, null included.
        switch (value) {
            case 3: return PorterDuff.Mode.SRC_OVER;
            case 5: return PorterDuff.Mode.SRC_IN;
            case 9: return PorterDuff.Mode.SRC_ATOP;
            case 14: return PorterDuff.Mode.MULTIPLY;
            case 15: return PorterDuff.Mode.SCREEN;
            case 16: return PorterDuff.Mode.ADD;
            default: return fallback;
        }
    }
}
