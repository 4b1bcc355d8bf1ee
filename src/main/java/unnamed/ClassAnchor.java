/*
 * Base for a layout manager bound to one RecyclerView. It gives row positions, the item count and
 * the scrollable flag for accessibility, and handles no accessibility actions.
 */
package unnamed;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityEvent;

import androidx.recyclerview.widget.RecyclerView;

/** RecyclerView.LayoutManager: attached to one RecyclerView, positions are row indices. */
public abstract class ClassAnchor {
    public RecyclerView recyclerView;

    /** The adapter position of a row view (its index among the rows). */
    public static int getPosition(View view) {
        // Based on the row's index among its parent's child views, not on the adapter; a detached
        // view gives -1.
        ViewGroup parent = (ViewGroup) view.getParent();
        return parent == null ? -1 : parent.indexOfChild(view);
    }

    public int getItemCount() {
        RecyclerAdapter adapter = recyclerView == null ? null : recyclerView.getAdapter();
        // 0 when no RecyclerView is attached or it has no adapter.
        return adapter == null ? 0 : adapter.getItemCount();
    }

    public void onInitializeAccessibilityEvent(AccessibilityEvent event) {
        // The list counts as scrollable when it can move in either direction.
        if (recyclerView != null) event.setScrollable(recyclerView.canScrollVertically(1) || recyclerView.canScrollVertically(-1));
    }

    public void onInitializeAccessibilityNodeInfo(RecyclerView.Recycler recycler, ItemSource state, AccessibilityNodeInfoCompat info) {
        // Same rule as for accessibility events, applied to the node info.
        if (recyclerView != null) info.node.setScrollable(recyclerView.canScrollVertically(1) || recyclerView.canScrollVertically(-1));
    }

    public boolean performAccessibilityAction(int action, Bundle args) {
        // No accessibility actions are handled, so every action reports false.
        return false;
    }
}
