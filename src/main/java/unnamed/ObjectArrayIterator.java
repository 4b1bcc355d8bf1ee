/*
 * An ArrayCursor over an Object array; all iteration behaviour comes from ArrayCursor.
 */
package unnamed;

/** The ArrayCursor that DeviceCapabilityUtils.iteratorOf returns. */
public final class ObjectArrayIterator extends ArrayCursor {
    public ObjectArrayIterator(Object[] array) {
        super(array);
    }
}
