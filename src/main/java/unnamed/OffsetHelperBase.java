/*
 * Base for offset resolvers that keep a Context: subclasses turn an offset into x and y pixel
 * shifts for a view and into a scroll direction vector.
 */
package unnamed;

import android.content.Context;
import android.graphics.PointF;
import android.view.View;

/** LinearSmoothScroller's offset calculations. */
public abstract class OffsetHelperBase {
    public final Context context;

    public OffsetHelperBase(Context context) {
        this.context = context;
    }

    public abstract int resolveXOffset(View view, int offset);

    public abstract int resolveYOffset(View view, int offset);

    public abstract PointF resolveScrollVector(int offset);
}
