package unnamed;

import android.view.View;

/** Adds the window insets selected by mask 135 to the view's original padding. */
public final class PaddingInsetsListener implements pn {
    public final int paddingLeft;
    public final int paddingTop;
    public final int paddingRight;
    public final int paddingBottom;

    /**
     * Holds the padding the view had before any insets, so each pass sets padding from it and
     * repeated inset passes never accumulate.
     */
    public PaddingInsetsListener(int paddingLeft, int paddingTop, int paddingRight, int paddingBottom) {
        this.paddingLeft = paddingLeft;
        this.paddingTop = paddingTop;
        this.paddingRight = paddingRight;
        this.paddingBottom = paddingBottom;
    }

    @Override
    public final g10 c(View view, g10 insets) {
        oh bars = insets.a.f(135);
        view.setPadding(
                paddingLeft + bars.a,
                paddingTop + bars.b,
                paddingRight + bars.c,
                paddingBottom + bars.d
        );
        return insets;
    }
}
