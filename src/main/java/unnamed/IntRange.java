/*
 * Immutable arithmetic progression given by first, last and step, iterated through
 * IntRangeIterator; EMPTY has first 1 and last 0, so it holds no elements.
 */
package unnamed;

import java.util.Iterator;

/** An int progression from first to last (inclusive) by step. */
public final class IntRange implements Iterable {
    public static final IntRange EMPTY = new IntRange(1, 0, 1);

    public final int first;
    public final int last;
    public final int step;

    public IntRange(int first, int last, int step) {
        this.first = first;
        this.last = last;
        this.step = step;
    }

    public boolean isEmpty() {
        // With a positive step, (5, 3, 1) is empty; with any other step the test flips, so (1, 3,
        // -1) is empty.
        return step > 0 ? first > last : first < last;
    }

    @Override
    public Iterator iterator() {
        return new IntRangeIterator(first, last, step);
    }
}
