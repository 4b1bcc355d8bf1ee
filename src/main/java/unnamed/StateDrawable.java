/*
 * A drawable that paints nothing and reports translucent opacity. update only records whether the
 * last update asked for animation.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;

/** A drawable that follows its state; update(animate) applies the current state. */
public class StateDrawable extends Drawable {
    /**
     * Set only by update.
     */
    public boolean animating;

    public void update(boolean animate) {
        animating = animate;
    }

    @Override
    public void draw(Canvas canvas) {
    }

    @Override
    public void setAlpha(int alpha) {
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
    }

    @Override
    public int getOpacity() {
        // Translucent, because nothing is painted and whatever lies beneath shows through.
        return PixelFormat.TRANSLUCENT;
    }
}
