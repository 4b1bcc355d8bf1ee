package unnamed;

import android.database.Observable;

import androidx.recyclerview.widget.RecyclerView;

public final class AdapterDataObservable extends Observable {
    public final void dispatchChanged() {
        // Walks the observers backwards, so an observer that removes itself during dispatch does
        // not cause another to be skipped.
        for (int size = this.mObservers.size() - 1; size >= 0; size--) {
            RecyclerView recyclerView = ((ObserverWrapper) this.mObservers.get(size)).recyclerView;
            recyclerView.h(null);
            recyclerView.d0.f = true;
            recyclerView.T(true);
            if (!recyclerView.e.f()) {
                recyclerView.requestLayout();
            }
        }
    }
}
