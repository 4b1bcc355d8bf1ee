package unnamed;

import android.graphics.Insets;
import android.os.Build;
import android.view.DisplayCutout;
import android.view.View;
import android.view.WindowInsets;

/** WindowInsetsCompat over the platform insets; a.f(mask) gives the insets of the types in mask. */
public final class g10 {
    /** Type masks (WindowInsetsCompat.Type); the platform uses the same bits from API 30. */
    public static final int STATUS_BARS = 1, NAVIGATION_BARS = 2, CAPTION_BAR = 4, DISPLAY_CUTOUT = 128;

    /** The implementation (WindowInsetsCompat.mImpl); here the same object. */
    public final g10 a = this;
    public final WindowInsets b;

    public g10(WindowInsets insets) {
        this.b = insets;
    }

    public static g10 c(WindowInsets insets, View view) {
        if (insets == null) throw new NullPointerException();
        return new g10(insets);
    }

    public oh f(int mask) {
        return insetsOf(b, mask);
    }

    public WindowInsets toWindowInsets() {
        return b;
    }

    /** The union (per side maximum) of the insets of the types in mask. */
    public static oh insetsOf(WindowInsets insets, int mask) {
        if (insets == null) return oh.NONE;
        if (Build.VERSION.SDK_INT >= 30) {
            Insets i = insets.getInsets(mask);
            return new oh(i.left, i.top, i.right, i.bottom);
        }
        int l = 0, t = 0, r = 0, bt = 0;
        if ((mask & (STATUS_BARS | NAVIGATION_BARS | CAPTION_BAR)) != 0) {
            l = insets.getSystemWindowInsetLeft();
            t = insets.getSystemWindowInsetTop();
            r = insets.getSystemWindowInsetRight();
            bt = insets.getSystemWindowInsetBottom();
        }
        if ((mask & DISPLAY_CUTOUT) != 0 && Build.VERSION.SDK_INT >= 28) {
            DisplayCutout cut = insets.getDisplayCutout();
            if (cut != null) {
                l = Math.max(l, cut.getSafeInsetLeft());
                t = Math.max(t, cut.getSafeInsetTop());
                r = Math.max(r, cut.getSafeInsetRight());
                bt = Math.max(bt, cut.getSafeInsetBottom());
            }
        }
        return new oh(l, t, r, bt);
    }
}
