/*
 * Recycler view holder for a LinearLayout row that caches the row's android.R.id.title child as a
 * TextView.
 */
package unnamed;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

public final class TitleHolder extends RecyclerHolder {
    public final TextView title;

    public TitleHolder(LinearLayout linearLayout) {
        super(linearLayout);
        View viewFindViewById = linearLayout.findViewById(android.R.id.title);
        // The cast throws if the title view is not a TextView.
        this.title = (TextView) viewFindViewById;
    }
}
