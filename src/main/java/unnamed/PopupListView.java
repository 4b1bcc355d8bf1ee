/*
 * A ListView that skips drawable-state updates while a refresh is pending.
 */
package unnamed;

import android.content.Context;
import android.widget.ListView;

/** The list inside a drop-down popup. */
public class PopupListView extends ListView {
    /** A refresh posted but not run yet. */
    public Runnable pendingRefresh;

    public PopupListView(Context context) {
        super(context);
    }

    @Override
    public void drawableStateChanged() {
        // Any non-null pendingRefresh suppresses the update; clearing it is what lets state
        // changes through again.
        if (pendingRefresh == null) super.drawableStateChanged();
    }
}
