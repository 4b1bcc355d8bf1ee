/*
 * Wraps a LinkedHashMap kept in insertion order; each iterator first copies the entry set into an
 * ArrayList.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;

/** Insertion-ordered map that may change while it is iterated: iterators walk a copy. */
public final class IterableMap implements Iterable {
    public final LinkedHashMap map = new LinkedHashMap();

    @Override
    public Iterator iterator() {
        // Because of the copy, puts and removes during a loop never throw
        // ConcurrentModificationException, and that loop does not see them.
        return new IterableMapIterator(new ArrayList(map.entrySet()).iterator());
    }
}
