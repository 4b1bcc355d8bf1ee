package unnamed;

import android.view.View;

/**
 * ViewCompat's insets calls: set a pn as the view's insets listener, and request an insets pass.
 * InsetsHelper, iz, InsetsRequest, ViewUtils and gz are other names of it.
 */
public class InsetsCompat {
    protected InsetsCompat() {
    }

    public static void setListener(View view, pn listener) {
        if (listener == null) {
            view.setOnApplyWindowInsetsListener(null);
            return;
        }
        view.setOnApplyWindowInsetsListener((v, insets) -> {
            g10 out = listener.c(v, g10.c(insets, v));
            return out == null ? insets : out.toWindowInsets();
        });
    }

    public static void setOnApplyWindowInsetsListener(View view, pn listener) {
        setListener(view, listener);
    }

    public static void u(View view, pn listener) {
        setListener(view, listener);
    }

    public static void request(View view) {
        view.requestApplyInsets();
    }

    public static void requestInsets(View view) {
        request(view);
    }

    public static void c(View view) {
        request(view);
    }
}
