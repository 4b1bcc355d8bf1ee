/*
 * A RecyclerHolder whose item view must be a LinearLayout; it adds nothing else.
 */
package unnamed;

import android.widget.LinearLayout;

/** A results card row. */
public class ItemHolder extends RecyclerHolder {
    public ItemHolder(LinearLayout itemView) {
        super(itemView);
    }
}
