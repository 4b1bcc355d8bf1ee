/*
 * Pending scroll request applied to a RecyclerView on each performUpdate call. A jump to
 * targetPosition wins; otherwise a changed dx/dy runs as a smooth scroll with the set duration and
 * interpolator.
 */
package unnamed;

import android.util.Log;
import android.view.animation.Interpolator;

import androidx.recyclerview.widget.RecyclerView;

public final class ScrollAction {

    public int consecutiveUpdates;
    public boolean changed;
    public int dx;
    public int dy;
    public int duration;
    public Interpolator interpolator;
    public int targetPosition;

    public final void performUpdate(RecyclerView recyclerView) {
        if (targetPosition >= 0) {
            final int position = targetPosition;
            // Reset to -1 before scrolling so the jump applies once, and changed is cleared so any
            // pending smooth scroll is dropped.
            targetPosition = -1;
            recyclerView.scrollToPosition(position);
            changed = false;
            return;
        }
        if (changed) {
            if (interpolator != null && duration < 1) {
                FormatDescriber.throwIllegalState("If you provide an interpolator, you must set a positive duration");
                return;
            }
            if (duration >= 1) {
                recyclerView.mViewFlinger.smoothScrollBy(dx, dy, duration, interpolator);
                consecutiveUpdates++;
                // Any call without a change resets the count, so the warning needs more than 10
                // changed updates in a row.
                if (consecutiveUpdates > 10) {
                    Log.e(
                            "RecyclerView",
                            "Smooth Scroll action is being updated too frequently. Make sure you are not changing it unless necessary");
                }
                changed = false;
                return;
            }
            FormatDescriber.throwIllegalState("Scroll duration must be a positive number");
        } else {
            consecutiveUpdates = 0;
        }
    }
}
