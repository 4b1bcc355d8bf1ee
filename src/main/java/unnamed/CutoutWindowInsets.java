/*
 * Insets wrapper that exposes the platform display-cutout API. consumeCutout builds a new compat
 * object from the platform insets with the cutout consumed. getCutout wraps the platform cutout,
 * or returns null when the display has none. equals compares both the platform insets and
 * systemWindowInsets, while hashCode uses only the platform insets, which still agrees with
 * equals.
 */
package unnamed;

import android.view.DisplayCutout;
import android.view.WindowInsets;

import java.util.Objects;

public class CutoutWindowInsets extends InsetsImpl {
    public CutoutWindowInsets(WindowInsetsCompat insetsCompat, WindowInsets windowInsets) {
        super(insetsCompat, windowInsets);
    }

    @Override
    public WindowInsetsCompat consumeCutout() {
        WindowInsets cutoutConsumedInsets = platformInsets.consumeDisplayCutout();
        return WindowInsetsCompat.toWindowInsetsCompat(cutoutConsumedInsets, null);
    }

    @Override
    public CutoutWrapper getCutout() {
        DisplayCutout cutout = platformInsets.getDisplayCutout();
        return cutout == null ? null : new CutoutWrapper(cutout);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof CutoutWindowInsets)) return false;
        CutoutWindowInsets that = (CutoutWindowInsets) o;
        return Objects.equals(platformInsets, that.platformInsets)
            && Objects.equals(systemWindowInsets, that.systemWindowInsets);
    }

    @Override
    public int hashCode() {
        return platformInsets.hashCode();
    }
}
