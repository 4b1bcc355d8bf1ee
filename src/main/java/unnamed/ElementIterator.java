/*
 * Iterates by index over an ElementStore's keys (mode 0) or values (mode 1), or over an
 * ArrayStore's items (mode 2). next reads position cursor and advances it while cursor is below
 * size. size is a snapshot taken when the iterator is built. remove deletes the element that next
 * last returned and shrinks both cursor and size, so the following next continues with the element
 * after it.
 */
package unnamed;

import java.util.Iterator;
import java.util.NoSuchElementException;

public final class ElementIterator implements Iterator {
    public boolean canRemove;
    public int mode;
    public Object collection;
    /**
     * This is fixed at construction and changes only through remove, so other changes to the store
     * are not reflected.
     */
    public int size;
    public int cursor;

    /**
     * This constructor leaves mode at 0 and collection null, so its caller must set both before
     * next is called.
     */
    public ElementIterator(int size) {
        this.size = size;
    }

    public ElementIterator(ArrayStore keyIterator) {
        this(keyIterator.size);
        this.mode = 2;
        this.collection = keyIterator;
    }

    /**
     * Here mode should be 0 or 1: next reads keys for 0 and values for 1, and both branches store
     * the same store.
     */
    public ElementIterator(ElementStore arrayList, int mode) {
        this(arrayList.size);
        this.mode = mode;
        Object target;
        switch (mode) {
            case 1:
                target = arrayList;
                break;
            default:
                target = arrayList;
                break;
        }
        this.collection = target;
    }

    @Override
    public final boolean hasNext() {
        if (cursor < size) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    public final Object next() {
        if (hasNext()) {
            Object value;
            int iCursor = this.cursor;
            switch (this.mode) {
                case 0:
                    value = ((ElementStore) this.collection).keyAt(iCursor);
                    break;
                case 1:
                    value = ((ElementStore) this.collection).valueAt(iCursor);
                    break;
                default:
                    value = ((ArrayStore) this.collection).items[iCursor];
                    break;
            }
            this.cursor++;
            this.canRemove = true;
            return value;
        }
        throw new NoSuchElementException();
    }

    @Override
    public final void remove() {
        if (this.canRemove) {
            // The cursor is moved back first so removeAt targets the index just returned. For
            // example, after next returns index 2, cursor goes from 3 to 2, index 2 is removed and
            // size drops from 5 to 4. The next call to next then returns the element that was at
            // index 3.
            this.cursor--;
            switch (this.mode) {
                case 0:
                    ((ElementStore) this.collection).removeAt(cursor);
                    break;
                case 1:
                    ((ElementStore) this.collection).removeAt(cursor);
                    break;
                default:
                    ((ArrayStore) this.collection).removeAt(cursor);
                    break;
            }
            this.size--;
            // Clearing the flag means a second remove without an intervening next throws
            // IllegalStateException.
            this.canRemove = false;
            return;
        }
        Preconditions.throwIllegalState("Call next() before removing an element.");
    }

}
