package unnamed;

import android.graphics.Matrix;
import android.graphics.Path;
import android.graphics.RectF;

/**
 * Path step that appends an arc inside the given bounds. The bounds object is shared
 * to avoid allocating on every draw.
 */
public final class rt extends tt {
    /**
     * Shared by all instances and reset by set() before each arc, so no call depends on what a
     * previous one left in it.
     */
    public static final RectF h = new RectF();
    public float f;
    public float g;
    public final float b;
    public final float c;
    public final float d;
    public final float e;

    public rt(float left, float top, float right, float bottom) {
        this.b = left;
        this.c = top;
        this.d = right;
        this.e = bottom;
    }

    @Override
    public final void a(Matrix matrix, Path path) {
        // Draw arc as if scale-x and scale-y were the same. Undo everything from previous steps.
        Matrix m = a;
        matrix.invert(m);
        // The arc is added between undoing and reapplying matrix, so it ends up under the same
        // transform as the rest of the path.
        path.transform(m);

        h.set(b, c, d, e);
        // f is the start angle and g the sweep, in degrees; false joins the arc to the current
        // point with a line.
        path.arcTo(h, f, g, false);

        // reset matrix
        path.transform(matrix);
    }
}
