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
    public final void setActive(boolean z) {
        if (z == this.active) {
            return;
        }
        this.active = z;
        int i = z ? 1 : -1;
        androidx.lifecycle.LiveData bVar = this.lifecycle;
        int i2 = bVar.activeCount;
        bVar.activeCount = i + i2;
        if (!bVar.changingActiveState) {
            bVar.changingActiveState = true;
            while (true) {
                try {
                    int i3 = bVar.activeCount;
                    if (i2 == i3) {
                        break;
                    }
                    i2 = i3;
                } finally {
                    bVar.changingActiveState = false;
                }
            }
        }
        if (this.active) {
            bVar.dispatchingValue(this);
        }
    }

    public void onActive() {
    }
}
