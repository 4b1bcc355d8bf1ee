/*
 * Wraps a view's root window insets, or returns null when there are none, as for a detached view.
 */
package unnamed;

import android.view.View;
import android.view.WindowInsets;

/** ViewCompat's API 23 root-insets access. */
public final class Api23Impl {
    private Api23Impl() {
    }

    public static WindowInsetsCompat getRootInsets(View view) {
        WindowInsets root = view.getRootWindowInsets();
        return root == null ? null : new WindowInsetsCompat(root);
    }
}
