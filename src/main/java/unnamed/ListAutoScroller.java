/*
 * Holds the popup list, a ScrollRamp for speed and three state flags; canScroll checks the ramp's
 * target velocity and whether the list can move in that direction.
 */
package unnamed;

import android.widget.ListView;

/** Scrolls a popup list while a drag rests near its edge; ActionRunnable kind 0 does each step. */
public final class ListAutoScroller {
    public final PopupListView targetView;
    public final ListView listView;
    public final ScrollRamp ramp = new ScrollRamp();
    public boolean animating;
    public boolean needsReset;
    public boolean needsCancel;

    public ListAutoScroller(PopupListView list) {
        this.targetView = list;
        this.listView = list;
    }

    public boolean canScroll() {
        float velocity = ramp.targetVelocity;
        // Zero velocity never scrolls; otherwise the sign picks the direction, positive checking
        // downward (1) and negative upward (-1).
        return velocity != 0 && listView.canScrollList(velocity > 0 ? 1 : -1);
    }
}
