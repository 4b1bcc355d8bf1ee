/*
 * Holds a platform DisplayCutout in a final field.
 */
package unnamed;

import android.view.DisplayCutout;

/** DisplayCutoutCompat: wraps the platform cutout. */
public final class CutoutWrapper {
    public final DisplayCutout cutout;

    public CutoutWrapper(DisplayCutout cutout) {
        this.cutout = cutout;
    }
}
