/*
 * An OffsetHelperBase whose resolvers ignore their arguments, returning zero x and y offsets and a
 * null scroll vector.
 */
package unnamed;

import android.content.Context;
import android.graphics.PointF;
import android.view.View;

public final class NullOffsetHelper extends OffsetHelperBase {
    public NullOffsetHelper(Context context) {
        super(context);
    }

    @Override
    public final int resolveXOffset(View view, int offset) {
        return 0;
    }

    @Override
    public final int resolveYOffset(View view, int offset) {
        return 0;
    }

    @Override
    public final PointF resolveScrollVector(int offset) {
        return null;
    }
}
