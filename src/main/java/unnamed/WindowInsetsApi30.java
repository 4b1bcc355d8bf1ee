/*
 * Constructor-only subclass of the API 29 level; its DEFAULT wraps the platform's consumed insets
 * and is built once, when the class loads.
 */
package unnamed;

import android.view.WindowInsets;

/** The API 30 implementation; DEFAULT is the consumed insets. */
public class WindowInsetsApi30 extends WindowInsetsApi29 {
    public static final WindowInsetsCompat DEFAULT = new WindowInsetsCompat(WindowInsets.CONSUMED);

    public WindowInsetsApi30(WindowInsetsCompat host, WindowInsets platformInsets) {
        super(host, platformInsets);
    }
}
