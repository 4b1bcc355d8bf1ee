/*
 * Base insets behaviour with no platform data: every mask reports Insets.NONE, cutout queries
 * return null, and the root view and root insets are only stored for others to read.
 */
package unnamed;

import android.view.View;

/** WindowInsetsCompat's implementation without platform insets (consumed insets). */
public class WindowInsetsImpl {
    /**
     * A shared instance built once, with no platform insets.
     */
    public static final WindowInsetsCompat CONSUMED = new WindowInsetsCompat();

    public final WindowInsetsCompat host;
    public WindowInsetsCompat rootWindowInsets;
    public View rootView;

    public WindowInsetsImpl(WindowInsetsCompat host) {
        this.host = host;
    }

    public Insets getInsets(int mask) {
        return Insets.NONE;
    }

    public void setRootWindowInsets(WindowInsetsCompat insets) {
        this.rootWindowInsets = insets;
    }

    public void setRootView(View view) {
        this.rootView = view;
    }

    public WindowInsetsCompat consumeCutout() {
        return null;
    }

    public CutoutWrapper getCutout() {
        return null;
    }
}
