/*
 * Insets backed by a platform WindowInsets: getInsets resolves the requested type mask through
 * insetsOf and rebuilds the result through InsetsValue.of. From API 30 the mask goes straight to
 * the platform; below that, the system-window and cutout values are combined by hand.
 */
package unnamed;

import android.os.Build;
import android.view.DisplayCutout;
import android.view.WindowInsets;

/** A WindowInsetsImpl over platform insets; the sides come from insetsOf. */
public class WindowInsetsWrapper extends WindowInsetsImpl {
    /** Type masks (WindowInsetsCompat.Type); the platform uses the same bits from API 30. */
    static final int STATUS_BARS = 1, NAVIGATION_BARS = 2, CAPTION_BAR = 4, DISPLAY_CUTOUT = 128;

    public final WindowInsets platformInsets;

    public WindowInsetsWrapper(WindowInsetsCompat host, WindowInsets platformInsets) {
        super(host);
        this.platformInsets = platformInsets;
    }

    @Override
    public Insets getInsets(int mask) {
        Insets i = insetsOf(platformInsets, mask);
        return InsetsValue.of(i.left, i.top, i.right, i.bottom);
    }

    /** The union (per side maximum) of the insets of the types in mask. */
    static Insets insetsOf(WindowInsets insets, int mask) {
        // A wrapper without platform insets reports zero on every side.
        if (insets == null) return Insets.NONE;
        if (Build.VERSION.SDK_INT >= 30) {
            android.graphics.Insets i = insets.getInsets(mask);
            return new Insets(i.left, i.top, i.right, i.bottom);
        }
        int l = 0, t = 0, r = 0, bt = 0;
        // Below API 30, bars and caption all map to the single system-window inset, so any of
        // these bits yields the same four values.
        if ((mask & (STATUS_BARS | NAVIGATION_BARS | CAPTION_BAR)) != 0) {
            l = insets.getSystemWindowInsetLeft();
            t = insets.getSystemWindowInsetTop();
            r = insets.getSystemWindowInsetRight();
            bt = insets.getSystemWindowInsetBottom();
        }
        // Cutout data exists only from API 28, and the per-side maximum keeps the larger value: a
        // top bar of 63 with a cutout of 80 gives a top of 80.
        if ((mask & DISPLAY_CUTOUT) != 0 && Build.VERSION.SDK_INT >= 28) {
            DisplayCutout cut = insets.getDisplayCutout();
            if (cut != null) {
                l = Math.max(l, cut.getSafeInsetLeft());
                t = Math.max(t, cut.getSafeInsetTop());
                r = Math.max(r, cut.getSafeInsetRight());
                bt = Math.max(bt, cut.getSafeInsetBottom());
            }
        }
        return new Insets(l, t, r, bt);
    }
}
