/*
 * Extends WindowInsetsWrapper by reading the four system-window insets from the platform
 * WindowInsets once, at construction, into an immutable InsetsValue that callers read through a
 * public field.
 */
package unnamed;

import android.view.WindowInsets;

/** The API 21 implementation: also keeps the system-window insets. */
public class InsetsImpl extends WindowInsetsWrapper {
    public final Insets systemWindowInsets;

    public InsetsImpl(WindowInsetsCompat host, WindowInsets platformInsets) {
        super(host, platformInsets);
        this.systemWindowInsets = InsetsValue.of(platformInsets.getSystemWindowInsetLeft(), platformInsets.getSystemWindowInsetTop(),
                platformInsets.getSystemWindowInsetRight(), platformInsets.getSystemWindowInsetBottom());
    }
}
