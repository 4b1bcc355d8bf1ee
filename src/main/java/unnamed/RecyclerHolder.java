/*
 * Base holder that keeps one row view and rejects a null view when it is built.
 */
package unnamed;

import android.widget.LinearLayout;

/** RecyclerView.ViewHolder: one row view. */
public abstract class RecyclerHolder {
    public final LinearLayout itemView;

    public RecyclerHolder(LinearLayout itemView) {
        if (itemView == null) throw new IllegalArgumentException("itemView may not be null");
        this.itemView = itemView;
    }
}
