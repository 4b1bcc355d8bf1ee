/*
 * Keys and values share one flat array, two slots per entry, and size counts entries.
 */
package unnamed;

/** An array-backed map (SimpleArrayMap): key i at 2i, value i at 2i+1. */
public class ElementStore {
    public Object[] array = new Object[0];
    public int size;

    public Object keyAt(int index) {
        return array[index << 1];
    }

    public Object valueAt(int index) {
        return array[(index << 1) + 1];
    }

    public Object removeAt(int index) {
        Object old = valueAt(index);
        // Every later pair moves left by one pair; for example, size 3 and index 0 copies slots 2
        // to 5 onto slots 0 to 3.
        System.arraycopy(array, (index + 1) << 1, array, index << 1, (size - index - 1) << 1);
        size--;
        // The freed last pair is nulled so the removed objects are not kept reachable.
        array[size << 1] = null;
        array[(size << 1) + 1] = null;
        return old;
    }
}
