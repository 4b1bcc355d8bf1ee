package unnamed;

import android.graphics.Matrix;
import android.graphics.Path;

/** ShapePath.PathOperation: applies itself to a path under a transform; a is a scratch matrix. */
public abstract class tt {
    public final Matrix a = new Matrix();

    public abstract void a(Matrix transform, Path path);
}
