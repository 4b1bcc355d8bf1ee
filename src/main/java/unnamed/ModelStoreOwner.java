/*
 * A StoreOwner that also hands out its ModelStore through getViewModelStore.
 */
package unnamed;

public interface ModelStoreOwner extends StoreOwner {
    ModelStore getViewModelStore();
}
