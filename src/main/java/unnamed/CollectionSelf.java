/*
 * Wraps a collection as an ActivityHolder whose first constructor argument is always 0.
 */
package unnamed;

/** A collection passed along so printing can spot it among its own elements. */
public class CollectionSelf extends ActivityHolder {
    public CollectionSelf(Object collection) {
        super(0, collection);
    }
}
