/*
 * Keeps the items packed in the first size slots; removing index 0 of 3 moves slots 1 and 2 down
 * one place and nulls slot 2.
 */
package unnamed;

/** An array-backed set (ArraySet): items in the first size slots. */
public class ArrayStore {
    public Object[] items = new Object[0];
    public int size;

    public Object removeAt(int index) {
        Object old = items[index];
        System.arraycopy(items, index + 1, items, index, size - index - 1);
        items[--size] = null;
        return old;
    }
}
