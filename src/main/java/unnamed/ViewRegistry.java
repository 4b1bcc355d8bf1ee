/*
 * Static holder of one shared weak-keyed map; it cannot be instantiated.
 */
package unnamed;

import java.util.WeakHashMap;

/** ViewCompat's per-view registry (kept weakly). */
public final class ViewRegistry {
    public static final WeakHashMap views = new WeakHashMap();

    private ViewRegistry() {
    }
}
