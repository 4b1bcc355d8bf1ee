// Stands in for androidx.lifecycle.LiveData: activeCount active observer count, changingActiveState
// set while the count is being settled; dispatchingValue(wrapper) dispatches to a wrapper that
// became active.
package androidx.lifecycle;

import unnamed.LiveDataObserverWrapper;

public class LiveData {
    public int activeCount;
    public boolean changingActiveState;

    public void dispatchingValue(LiveDataObserverWrapper wrapper) {
        wrapper.onActive();
    }
}
