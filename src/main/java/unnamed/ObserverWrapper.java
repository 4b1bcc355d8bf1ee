/*
 * Holds the RecyclerView it was built for in a final field, fixed for the wrapper's lifetime.
 */
package unnamed;

import androidx.recyclerview.widget.RecyclerView;

/** The RecyclerView's observer of its adapter's data. */
public final class ObserverWrapper {
    public final RecyclerView recyclerView;

    public ObserverWrapper(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
    }
}
