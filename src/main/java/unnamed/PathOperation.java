/*
 * Base for path steps; each instance has its own matrix as working space, so steps never share
 * one.
 */
package unnamed;

import android.graphics.Matrix;
import android.graphics.Path;

/** ShapePath.PathOperation: applies itself to a path under a transform; matrix is scratch space. */
public abstract class PathOperation {
    public final Matrix matrix = new Matrix();

    public abstract void applyToPath(Matrix transform, Path path);
}
