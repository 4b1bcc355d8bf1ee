/*
 * Forwards hasNext and next to the wrapped entries iterator; with no remove override, Iterator's
 * default remove throws UnsupportedOperationException.
 */
package unnamed;

import java.util.Iterator;

/** Iterator over the Map.Entry copies of an IterableMap. */
public final class IterableMapIterator implements Iterator {
    public final Iterator entries;

    public IterableMapIterator(Iterator entries) {
        this.entries = entries;
    }

    @Override
    public boolean hasNext() {
        return entries.hasNext();
    }

    @Override
    public Object next() {
        return entries.next();
    }
}
