/*
 * Always returns null, so callers must treat the root insets as unavailable on those platforms.
 */
package unnamed;

import android.view.View;

/** ViewCompat's root-insets access below API 23, where the platform has none. */
public final class ViewCompatUtils {
    private ViewCompatUtils() {
    }

    public static WindowInsetsCompat getRootInsetsLegacy(View view) {
        return null;
    }
}
