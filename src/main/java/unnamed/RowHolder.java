/*
 * Item holder that also keeps its row view as a LinearLayout field.
 */
package unnamed;

import android.widget.LinearLayout;

/** A row the item animator moves; row is its itemView. */
public final class RowHolder extends ItemHolder {
    public final LinearLayout row;

    public RowHolder(LinearLayout itemView) {
        super(itemView);
        this.row = itemView;
    }
}
