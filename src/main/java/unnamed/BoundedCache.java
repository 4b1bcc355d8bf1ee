/*
 * Size-bounded LRU cache; sizeOf is not overridden, so each entry counts as one unit toward
 * maxSize.
 */
package unnamed;

import android.util.LruCache;

/** Least-recently-used cache holding at most maxSize entries. */
public final class BoundedCache extends LruCache {
    public BoundedCache(int maxSize) {
        super(maxSize);
    }
}
