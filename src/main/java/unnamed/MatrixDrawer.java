/*
 * Abstract base for drawers that draw a Layer onto a Canvas through a Matrix.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.Matrix;

public abstract class MatrixDrawer {
    public static final Matrix tempMatrix = new Matrix();
    public final Matrix matrix = new Matrix();

    public abstract void draw(Matrix matrix, Layer layer, int i, Canvas canvas);
}
