/*
 * Holds one Paint, created with anti-aliasing on, for callers to configure.
 */
package unnamed;

import android.graphics.Paint;

/** The shadow layer a MatrixDrawer paints with. */
public final class Layer {
    public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
}
