package unnamed;

import android.widget.LinearLayout;

/** Another name of RecyclerHolder. */
public class ViewHolderBase extends RecyclerHolder {
    public ViewHolderBase(LinearLayout itemView) {
        super(itemView);
    }
}
