/*
 * Read-only list over the given array itself, not a copy, so later writes to the array show
 * through get.
 */
package unnamed;

import java.util.AbstractList;
import java.util.Arrays;

/** Kotlin's ArrayAsCollection: a read-only view of an array. */
public final class ArrayCollection extends AbstractList {
    public final Object[] values;
    public final boolean isVarargs;

    public ArrayCollection(Object[] values, boolean isVarargs) {
        this.values = values;
        this.isVarargs = isVarargs;
    }

    @Override
    public Object get(int index) {
        return values[index];
    }

    @Override
    public int size() {
        return values.length;
    }

    @Override
    public Object[] toArray() {
        // Copies into a true Object[] even when values has a narrower type such as String[].
        return Arrays.copyOf(values, values.length, Object[].class);
    }
}
