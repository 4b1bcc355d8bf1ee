/*
 * Static helpers that bridge a view's platform insets callback to WindowInsetsListener: platform
 * insets are wrapped as WindowInsetsCompat, passed to the listener, and its result is unwrapped
 * back.
 */
package unnamed;

import android.view.View;

/**
 * ViewCompat's insets calls: set a WindowInsetsListener as the view's insets listener, and request an insets pass.
 */
public final class InsetsCompat {
    private InsetsCompat() {
    }

    public static void setOnApplyWindowInsetsListener(View view, WindowInsetsListener listener) {
        // A null listener clears the view's listener instead of installing a wrapper.
        if (listener == null) {
            view.setOnApplyWindowInsetsListener(null);
            return;
        }
        view.setOnApplyWindowInsetsListener((v, insets) -> {
            WindowInsetsCompat out = listener.applyInsets(v, WindowInsetsCompat.toWindowInsetsCompat(insets, v));
            // A null result from the listener lets the original platform insets pass through
            // unchanged.
            return out == null ? insets : out.toWindowInsets();
        });
    }

    public static void requestApplyInsets(View view) {
        view.requestApplyInsets();
    }
}
