/*
 * Wraps platform WindowInsets behind a WindowInsetsImpl picked by SDK level, plus static helpers
 * to build it, compare it and subtract insets. equals and hashCode both delegate to the chosen
 * impl.
 */
package unnamed;

import android.os.Build;
import android.view.View;
import android.view.WindowInsets;

import java.util.Objects;
import java.util.WeakHashMap;

public final class WindowInsetsCompat {
    public static WindowInsetsCompat CONSUMED;
    public final WindowInsetsImpl mImpl;

    static {
        // CONSUMED is fixed once at class load from the implementation matching the running level.
        if (Build.VERSION.SDK_INT >= 30) {
            CONSUMED = WindowInsetsApi30.DEFAULT;
        } else {
            CONSUMED = WindowInsetsImpl.CONSUMED;
        }
    }
    public WindowInsetsCompat(WindowInsets windowInsets) {
        WindowInsetsImpl apiVar;
        int n = Build.VERSION.SDK_INT;
        // Implementation tiers are 30+, 29, 28, then anything lower. Checks go from highest to
        // lowest, so each level gets the newest tier it meets.
        if (n >= 30) {
            apiVar = new WindowInsetsApi30(this, windowInsets);
        } else if (n >= 29) {
            apiVar = new WindowInsetsApi29(this, windowInsets);
        } else if (n >= 28) {
            apiVar = new CutoutWindowInsets(this, windowInsets);
        } else {
            apiVar = new WindowInsetsApi21(this, windowInsets);
        }
        mImpl = apiVar;
    }

    /**
     * Each side is reduced by its amount and clamped at 0. For example, left 10 minus 4 gives 6,
     * and top 3 minus 5 gives 0. If all four results equal the input, the same instance is
     * returned instead of a new one.
     */
    public static InsetsValue subtractInsets(InsetsValue insets, int leftValue, int topValue, int rightValue, int bottomValue) {
        int max2 = Math.max(0, insets.left - leftValue);
        int max3 = Math.max(0, insets.top - topValue);
        int max4 = Math.max(0, insets.right - rightValue);
        int max5 = Math.max(0, insets.bottom - bottomValue);
        return (max2 == insets.left && max3 == insets.top && max4 == insets.right && max5 == insets.bottom) ? insets : InsetsValue.of(max2, max3, max4, max5);
    }

    /**
     * Null insets throw NullPointerException. Root insets and root view are attached only for a
     * non-null view that is attached to a window, using Api23Impl on level 23+ and the legacy path
     * below it.
     */
    public static WindowInsetsCompat toWindowInsetsCompat(WindowInsets insets, View view) {
        WindowInsetsCompat compat = new WindowInsetsCompat((WindowInsets) Objects.requireNonNull(insets));
        if (view != null && view.isAttachedToWindow()) {
            WindowInsetsCompat rootInsets = Build.VERSION.SDK_INT >= 23 ? Api23Impl.getRootInsets(view) : ViewCompatUtils.getRootInsetsLegacy(view);
            WindowInsetsImpl impl = compat.mImpl;
            impl.setRootWindowInsets(rootInsets);
            impl.setRootView(view.getRootView());
        }
        return compat;
    }


    /**
     * Returns the wrapped platform insets only when the impl is a WindowInsetsWrapper; otherwise
     * it returns null.
     */
    public final WindowInsets toWindowInsets() {
        WindowInsetsImpl apiVar = this.mImpl;
        if (apiVar instanceof WindowInsetsWrapper) {
            return ((WindowInsetsWrapper) apiVar).platformInsets;
        }
        return null;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof WindowInsetsCompat)) {
            return false;
        }
        return Objects.equals(this.mImpl, ((WindowInsetsCompat) obj).mImpl);
    }

    @Override
    public final int hashCode() {
        WindowInsetsImpl apiVar = this.mImpl;
        // A null impl hashes to 0, which matches equals treating two null impls as equal.
        if (apiVar == null) {
            return 0;
        }
        return apiVar.hashCode();
    }
    /**
     * Uses the base WindowInsetsImpl, with no platform insets behind it.
     */
    public WindowInsetsCompat() {
        mImpl = new WindowInsetsImpl(this);
    }
}
