/*
 * Base for one observer's registration on a LiveData: subclasses supply shouldBeActive, and
 * setActive moves the LiveData's shared active count and, on activation, asks it to dispatch to
 * this wrapper.
 */
package unnamed;

public abstract class LiveDataObserverWrapper {
    public boolean active;
    public final androidx.lifecycle.LiveData lifecycle;
    public int version;
    public final ActivityHolder observer;

    public LiveDataObserverWrapper(androidx.lifecycle.LiveData bVar, ActivityHolder activityHolder) {
        this.lifecycle = bVar;
        this.version = -1;
        this.observer = activityHolder;
    }

    public abstract boolean shouldBeActive();

    /**
     * No-op when the state is unchanged. Otherwise the lifecycle's activeCount moves by +1 or -1.
     * While a pass is in progress, changingActiveState is set, so a nested call only updates the
     * count. Becoming active dispatches to this wrapper through dispatchingValue(this).
     */
    public final void setActive(boolean newActive) {
        if (newActive == this.active) {
            return;
        }
        this.active = newActive;
        androidx.lifecycle.LiveData liveData = this.lifecycle;
        int previousCount = liveData.activeCount;
        // E.g. a count of 2 becomes 3 when this wrapper turns active and 1 when it turns inactive.
        liveData.activeCount = (newActive ? 1 : -1) + previousCount;
        if (!liveData.changingActiveState) {
            liveData.changingActiveState = true;
            // The first read always differs from previousCount by one, so the loop takes a second
            // pass, finds the counts equal and breaks; the finally clears changingActiveState
            // after each pass.
            while (true) {
                try {
                    int count = liveData.activeCount;
                    if (previousCount == count) {
                        break;
                    }
                    previousCount = count;
                } finally {
                    liveData.changingActiveState = false;
                }
            }
        }
        // Only activation dispatches; turning inactive just lowers the count.
        if (this.active) {
            liveData.dispatchingValue(this);
        }
    }

    public void onActive() {
    }
}
