/*
 * Sets a view's padding to the padding it had at creation plus the insets that mask 135 selects
 * from each insets pass, and returns the insets as received.
 */
package unnamed;

import android.view.View;

/** Adds the window insets selected by mask 135 to the view's original padding. */
public final class PaddingInsetsListener implements WindowInsetsListener {
    /**
     * Base padding, read from the view once, before any insets are added. applyInsets starts from
     * these fields and not from the view's current padding, so repeated passes do not pile up:
     * with paddingTop 16 and a top inset of 24, every pass sets top padding to 40.
     */
    public final int paddingLeft;
    public final int paddingTop;
    public final int paddingRight;
    public final int paddingBottom;

    public PaddingInsetsListener(int paddingLeft, int paddingTop, int paddingRight, int paddingBottom) {
        this.paddingLeft = paddingLeft;
        this.paddingTop = paddingTop;
        this.paddingRight = paddingRight;
        this.paddingBottom = paddingBottom;
    }

    @Override
    public final WindowInsetsCompat applyInsets(View view, WindowInsetsCompat insets) {
        Insets bars = insets.mImpl.getInsets(135);
        view.setPadding(
                paddingLeft + bars.left,
                paddingTop + bars.top,
                paddingRight + bars.right,
                paddingBottom + bars.bottom
        );
        return insets;
    }
}
