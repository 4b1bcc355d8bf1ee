package unnamed;

/** Observer that receives every lifecycle event. */
public interface StateChangeObserver {
    void onStateChanged(qi source, KeyType event);
}
