/*
 * Holds the shared, mutable state of an action-mode popup; other code reads and writes the public
 * fields directly.
 */
package unnamed;

import android.view.View;
import android.widget.PopupWindow;

/** Action-mode popup state: its window and content, the fade in progress, and pending feature invalidations. */
public final class TooltipPopup {
    public PopupWindow popupWindow;
    public View contentView;
    public View rootView;
    public AnimatorCompat fadeAnimator;
    public boolean animationEnabled;
    public boolean invalidatePending;
    public int invalidatedFeatures;

    /** Drops the content of a window feature so it is rebuilt on next use. */
    public void invalidateFeature(int featureId) {
        // Only asks the content view to redraw, and does nothing while no content view is set.
        if (contentView != null) contentView.invalidate();
    }
}
