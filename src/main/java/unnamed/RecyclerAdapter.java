/*
 * Abstract list adapter: subclasses give the item count, build the row holders and bind them.
 * notifyDataSetChanged forwards to the observable, whose observers rebuild the lists attached to
 * it.
 */
package unnamed;

import android.view.ViewGroup;

/** RecyclerView.Adapter: rows by position; notifyDataSetChanged rebuilds the attached lists. */
public abstract class RecyclerAdapter {
    public final AdapterDataObservable observable = new AdapterDataObservable();

    public abstract RecyclerHolder createViewHolder(ViewGroup parent, int viewType);

    public abstract int getItemCount();

    /**
     * Every row shares view type 0 unless a subclass overrides this.
     */
    public int getItemViewType(int position) {
        return 0;
    }

    public void onBindViewHolder(RecyclerHolder holder, int position) {
    }

    public final void notifyDataSetChanged() {
        observable.dispatchChanged();
    }
}
