/*
 * Measures views and the RecyclerView along the vertical axis, using raw top and bottom edges and
 * the list's vertical padding.
 */
package unnamed;

import android.view.View;

/** OrientationHelper for the vertical column: sizes along y. */
public class OrientationMetrics {
    public final ClassAnchor layoutManager;

    public OrientationMetrics(ClassAnchor layoutManager) {
        this.layoutManager = layoutManager;
    }

    public int getDecoratedStart(View view) {
        return view.getTop();
    }

    public int getDecoratedEnd(View view) {
        return view.getBottom();
    }

    public int getStartAfterPadding() {
        return layoutManager.recyclerView.getPaddingTop();
    }

    /**
     * Usable height between the paddings; a height of 1000 with top padding 20 and bottom padding
     * 30 gives 950.
     */
    public int getTotalSpace() {
        return layoutManager.recyclerView.getHeight() - layoutManager.recyclerView.getPaddingTop() - layoutManager.recyclerView.getPaddingBottom();
    }
}
