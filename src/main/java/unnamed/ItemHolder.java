package unnamed;

import android.widget.LinearLayout;

/** A results card row. */
public class ItemHolder extends ViewHolderBase {
    public ItemHolder(LinearLayout itemView) {
        super(itemView);
    }
}
