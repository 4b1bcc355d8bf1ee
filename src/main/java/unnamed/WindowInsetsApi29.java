/*
 * Constructor-only subclass of CutoutWindowInsets; all insets behaviour is inherited unchanged.
 */
package unnamed;

import android.view.WindowInsets;

/** The API 29 implementation. */
public class WindowInsetsApi29 extends CutoutWindowInsets {
    public WindowInsetsApi29(WindowInsetsCompat host, WindowInsets platformInsets) {
        super(host, platformInsets);
    }
}
