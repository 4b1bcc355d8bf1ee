package unnamed;

/** Owner of a view-model store. */
public interface StoreOwner {
}
