/*
 * Wraps the three-argument Typeface.create, which exists only from API 28, so callers must check
 * the version.
 */
package unnamed;

import android.graphics.Typeface;

public abstract class TypefaceVariationHelper {
    /** API 28: the typeface at an exact weight and slant. */
    public static Typeface withStyle(Typeface base, int weight, boolean italic) {
        return Typeface.create(base, weight, italic);
    }
}
