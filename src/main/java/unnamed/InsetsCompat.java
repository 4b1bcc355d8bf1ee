package unnamed;

import android.view.View;

/**
 * ViewCompat's insets calls: set a pn as the view's insets listener, and request an insets pass.
 */
public class InsetsCompat {
    protected InsetsCompat() {
    }

    public static void setOnApplyWindowInsetsListener(View view, pn listener) {
        if (listener == null) {
            view.setOnApplyWindowInsetsListener(null);
            return;
        }
        view.setOnApplyWindowInsetsListener((v, insets) -> {
            g10 out = listener.c(v, g10.c(insets, v));
            return out == null ? insets : out.toWindowInsets();
        });
    }

    public static void requestApplyInsets(View view) {
        view.requestApplyInsets();
    }
}
