/*
 * Receives a view and its insets and returns an insets result.
 */
package unnamed;

import android.view.View;

/** OnApplyWindowInsetsListener over WindowInsetsCompat. */
public interface WindowInsetsListener {
    WindowInsetsCompat applyInsets(View view, WindowInsetsCompat insets);
}
