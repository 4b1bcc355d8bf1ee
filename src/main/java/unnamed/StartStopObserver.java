/*
 * Lifecycle observer that mirrors start and stop events into the owner's started flag. ON_START
 * sets the flag, ON_STOP clears it, and every other event leaves it unchanged. A null owner fails
 * with NullPointerException on the first event.
 */
package unnamed;

public final class StartStopObserver implements StateChangeObserver {
    public final StartTracker owner;

    public StartStopObserver(StartTracker owner) {
        this.owner = owner;
    }

    @Override
    public final void onStateChanged(LifecycleOwner source, KeyType keyType) {
        StartTracker tracker = this.owner;
        tracker.getClass();
        if (keyType == KeyType.ON_START) {
            tracker.started = true;
        } else if (keyType == KeyType.ON_STOP) {
            tracker.started = false;
        }
    }
}
