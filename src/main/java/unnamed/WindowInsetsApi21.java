/*
 * Adds nothing to InsetsImpl; the constructor passes the host and platform insets straight
 * through.
 */
package unnamed;

import android.view.WindowInsets;

/** The API 21 implementation. */
public class WindowInsetsApi21 extends InsetsImpl {
    public WindowInsetsApi21(WindowInsetsCompat host, WindowInsets platformInsets) {
        super(host, platformInsets);
    }
}
