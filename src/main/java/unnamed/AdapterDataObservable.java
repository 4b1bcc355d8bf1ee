/*
 * Tells every attached RecyclerView, walking observers from last to first, that its whole data set
 * changed, marking the structure as changed and asking for a new layout.
 */
package unnamed;

import android.database.Observable;

import androidx.recyclerview.widget.RecyclerView;

public final class AdapterDataObservable extends Observable {
    public final void dispatchChanged() {
        for (int size = this.mObservers.size() - 1; size >= 0; size--) {
            RecyclerView recyclerView = ((ObserverWrapper) this.mObservers.get(size)).recyclerView;
            recyclerView.assertNotInLayoutOrScroll(null);
            recyclerView.mState.mStructureChanged = true;
            recyclerView.processDataSetCompletelyChanged(true);
            // A layout is requested here only when the adapter helper has no updates pending.
            if (!recyclerView.mAdapterHelper.hasPendingUpdates()) {
                recyclerView.requestLayout();
            }
        }
    }
}
