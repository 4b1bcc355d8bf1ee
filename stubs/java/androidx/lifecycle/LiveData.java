// Stands in for androidx.lifecycle.LiveData: activeCount active observer count, changingActiveState
// set while the count is being settled; dispatchingValue(wrapper) dispatches to a wrapper that
// became active.
package androidx.lifecycle;

import unnamed.ObserverWrapper2;

public class LiveData {
    public int activeCount;
    public boolean changingActiveState;

    public void dispatchingValue(ObserverWrapper2 wrapper) {
        wrapper.onActive();
    }
}
