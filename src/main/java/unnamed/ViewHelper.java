/*
 * Static holder of one shared weak-keyed map; it cannot be instantiated.
 */
package unnamed;

import java.util.WeakHashMap;

/** ViewCompat's per-view tag store (kept weakly). */
public final class ViewHelper {
    public static final WeakHashMap tags = new WeakHashMap();

    private ViewHelper() {
    }
}
