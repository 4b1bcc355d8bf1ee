/*
 * LiveData observer wrapper that reports itself active at all times, because shouldBeActive is
 * overridden to return true.
 */
package unnamed;

public final class AlwaysOnCallback extends LiveDataObserverWrapper {
    @Override
    public final boolean shouldBeActive() {
        return true;
    }

    public AlwaysOnCallback(androidx.lifecycle.LiveData owner, CollectionSelf collectionSelf) {
        super(owner, collectionSelf);
    }
}
