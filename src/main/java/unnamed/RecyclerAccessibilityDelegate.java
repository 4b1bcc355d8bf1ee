/*
 * Accessibility delegate for a RecyclerView that runs the default handling first, then passes
 * events, node info and actions to the layout manager. The layout manager is skipped while layout
 * is being computed or when none is set. The delegate also creates a DefaultItemDelegate bound to
 * itself.
 */
package unnamed;

import android.os.Bundle;
import android.view.View;
import android.view.accessibility.AccessibilityEvent;

import androidx.recyclerview.widget.RecyclerView;

public final class RecyclerAccessibilityDelegate extends AccessibilityDelegate {
    public final RecyclerView recyclerView;
    public final DefaultItemDelegate itemDelegate;

    public RecyclerAccessibilityDelegate(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
        this.itemDelegate = new DefaultItemDelegate(this);
    }

    @Override
    public final void onInitializeAccessibilityEvent(View view, AccessibilityEvent accessibilityEvent) {
        // Default event setup runs first, and the layout manager then adds to the same event; this
        // happens only when the view is a RecyclerView.
        super.onInitializeAccessibilityEvent(view, accessibilityEvent);
        // Forwarding is skipped when recyclerView.isComputingLayout() is true or when no layout manager is set.
        if ((view instanceof RecyclerView) && !this.recyclerView.isComputingLayout() && ((RecyclerView) view).getLayoutManager() != null) {
            ((RecyclerView) view).getLayoutManager().onInitializeAccessibilityEvent(accessibilityEvent);
        }
    }

    @Override
    public final void onInitializeAccessibilityNodeInfo(View view, AccessibilityNodeInfoCompat info) {
        // Default node setup fills info.node before the layout manager adds its part, which it
        // builds from its own RecyclerView's recycler and state.
        DEFAULT_DELEGATE.onInitializeAccessibilityNodeInfo(view, info.node);
        RecyclerView recyclerView = this.recyclerView;
        if (!recyclerView.isComputingLayout() && recyclerView.getLayoutManager() != null) {
            ClassAnchor layoutManager = recyclerView.getLayoutManager();
            RecyclerView recyclerView2 = layoutManager.recyclerView;
            layoutManager.onInitializeAccessibilityNodeInfo(recyclerView2.mRecycler, recyclerView2.mState, info);
        }
    }

    @Override
    public final boolean performAccessibilityAction(View view, int i, Bundle bundle) {
        // An action that the default delegate handles is not passed on; otherwise the layout
        // manager's answer is returned, or false when the layout manager is skipped.
        if (super.performAccessibilityAction(view, i, bundle)) {
            return true;
        }
        RecyclerView recyclerView = this.recyclerView;
        if (!recyclerView.isComputingLayout() && recyclerView.getLayoutManager() != null) {
            return recyclerView.getLayoutManager().performAccessibilityAction(i, bundle);
        }
        return false;
    }
}
