/*
 * Iterator that walks an array by index, starting at 0 and ending after the last slot.
 */
package unnamed;

import java.util.Iterator;
import java.util.NoSuchElementException;

/** Kotlin's ArrayIterator: walks an array from the start. */
public class ArrayCursor implements Iterator {
    public final Object[] array;
    public int index;

    public ArrayCursor(Object[] array) {
        this.array = array;
    }

    @Override
    public boolean hasNext() {
        return index < array.length;
    }

    @Override
    public Object next() {
        try {
            return array[index++];
        } catch (ArrayIndexOutOfBoundsException e) {
            // Undoes the increment, so a failed next leaves the cursor where it was.
            index--;
            throw new NoSuchElementException(e.getMessage());
        }
    }
}
