/*
 * Steps through an inclusive arithmetic range of ints, with next() boxing what nextInt() returns.
 */
package unnamed;

import java.util.Iterator;
import java.util.NoSuchElementException;

/**
 * An iterator that iterates over a range of `Int` values with a specified `step`.
 */
public final class IntRangeIterator implements Iterator {
    public final int step;
    public final int end;

    public boolean more;
    public int nextValue;

    public IntRangeIterator(int start, int end, int step) {
        this.step = step;
        this.end = end;
        // The range is empty when start lies past end in the direction of step; an empty iterator
        // holds end as nextValue, and nextInt then throws.
        boolean nonEmpty = step > 0 ? start <= end : start >= end;
        more = nonEmpty;
        nextValue = nonEmpty ? start : end;
    }

    @Override
    public final boolean hasNext() {
        return more;
    }

    @Override
    public final Object next() {
        return nextInt();
    }

    public final int nextInt() {
        int i = nextValue;
        // Reaching end returns it once and clears more; for example start 1, end 7 and step 3
        // yield 1, 4 and 7.
        if (i == end) {
            if (!more) {
                throw new NoSuchElementException();
            }
            more = false;
        } else {
            nextValue = i + step;
        }
        return i;
    }

    @Override
    public final void remove() {
        throw new UnsupportedOperationException("Operation is not supported for read-only collection");
    }
}
