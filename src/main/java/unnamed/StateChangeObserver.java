/*
 * There is one callback per event, given the owner that emitted it and that event's key.
 */
package unnamed;

/** Observer that receives every lifecycle event. */
public interface StateChangeObserver {
    void onStateChanged(LifecycleOwner source, KeyType event);
}
