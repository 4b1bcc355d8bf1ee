/*
 * Each constructor leaves one side empty: the typeface form fixes result at 0, and the code form
 * leaves typeface null.
 */
package unnamed;

import android.graphics.Typeface;

/** A typeface, or the code saying why there is none (0 means success). */
public final class FontResult {
    public final Typeface typeface;
    public final int result;

    public FontResult(Typeface typeface) {
        this.typeface = typeface;
        this.result = 0;
    }

    public FontResult(int result) {
        this.typeface = null;
        this.result = result;
    }
}
