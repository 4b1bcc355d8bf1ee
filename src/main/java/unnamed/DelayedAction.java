/*
 * A Runnable that treats target as a ClassAnchor and asks its RecyclerView for a new layout. kind
 * is stored but run does not read it.
 */
package unnamed;

/** A posted relayout: kind 2 lays out a layout manager's list again after a resize. */
public final class DelayedAction implements Runnable {
    public final int kind;
    public final Object target;

    public DelayedAction(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void run() {
        ClassAnchor manager = (ClassAnchor) target;
        // A manager with no attached RecyclerView does nothing.
        if (manager.recyclerView != null) manager.recyclerView.requestLayout();
    }
}
