// Stands in for androidx.lifecycle.SavedStateHandleAttacher: on ON_CREATE it stops observing; the
// handles provider then serves the restored state.
package androidx.lifecycle;

import unnamed.HandlesProvider;
import unnamed.KeyType;
import unnamed.LifecycleOwner;
import unnamed.StateChangeObserver;

public final class SavedStateHandleAttacher implements StateChangeObserver {
    public final HandlesProvider provider;

    public SavedStateHandleAttacher(HandlesProvider provider) {
        this.provider = provider;
    }

    @Override
    public void onStateChanged(LifecycleOwner source, KeyType event) {
        if (event == KeyType.ON_CREATE && source instanceof LifecycleOwner) {
            ((LifecycleOwner) source).getLifecycle().removeObserver(this);
        }
    }
}
