package unnamed;

public abstract class ObserverWrapper2 {
    public boolean active;
    public final androidx.lifecycle.b lifecycle;
    public int version;
    public final ActivityHolder observer;

    public ObserverWrapper2(androidx.lifecycle.b bVar, ActivityHolder activityHolder) {
        this.lifecycle = bVar;
        this.version = -1;
        this.observer = activityHolder;
    }

    public abstract boolean shouldBeActive();

    /**
     * No-op when the state is unchanged. Otherwise the lifecycle's count c moves by +1 or -1.
     * While a pass is in progress, d is set, so a nested call only updates the count. Becoming
     * active dispatches to this wrapper through c(this).
     */
    public final void setActive(boolean z) {
        if (z == this.active) {
            return;
        }
        this.active = z;
        int i = z ? 1 : -1;
        androidx.lifecycle.b bVar = this.lifecycle;
        int i2 = bVar.c;
        bVar.c = i + i2;
        if (!bVar.d) {
            bVar.d = true;
            while (true) {
                try {
                    int i3 = bVar.c;
                    if (i2 == i3) {
                        break;
                    }
                    i2 = i3;
                } finally {
                    bVar.d = false;
                }
            }
        }
        if (this.active) {
            bVar.c(this);
        }
    }

    public void onActive() {
    }
}
