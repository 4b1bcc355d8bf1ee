/*
 * Adds an elliptical arc to a path in the path's untransformed space. The path is mapped back by
 * the inverse of transform, the arc is appended from the fixed bounds and the current angles, and
 * then the path is mapped forward again. The arc is added inside that inverse space, so it takes
 * on transform along with the rest of the path.
 */
package unnamed;

import android.graphics.Matrix;
import android.graphics.Path;
import android.graphics.RectF;

/**
 * Path step that appends an arc inside the given bounds. The bounds object is shared
 * to avoid allocating on every draw.
 */
public final class PathArcOperation extends PathOperation {
    /**
     * Shared by all instances and reset by set() before each arc, so no call depends on what a
     * previous one left in it.
     */
    public static final RectF rectF = new RectF();
    /**
     * Start and sweep can change after construction and are read on every applyToPath, so they
     * must be set before the path is built.
     */
    public float startAngle;
    public float sweepAngle;
    public final float left;
    public final float top;
    public final float right;
    public final float bottom;

    /**
     * The bounds are fixed once here; only the angles can change afterwards.
     */
    public PathArcOperation(float left, float top, float right, float bottom) {
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
    }

    @Override
    public final void applyToPath(Matrix transform, Path path) {
        // Draw arc as if scale-x and scale-y were the same. Undo everything from previous steps.
        transform.invert(matrix);
        // The arc is added between undoing and reapplying transform, so it ends up under the same
        // transform as the rest of the path.
        path.transform(matrix);

        rectF.set(left, top, right, bottom);
        // Angles in degrees; false joins the arc to the current point with a line.
        path.arcTo(rectF, startAngle, sweepAngle, false);

        // reset matrix
        path.transform(transform);
    }
}
