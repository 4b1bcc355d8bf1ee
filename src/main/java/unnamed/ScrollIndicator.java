/*
 * Fade indicator drawn over a host view. A 0-to-1 animator, whose end goes to a
 * DismissAnimListener, drives the fading, and setState stores the visibility and asks the host to
 * redraw.
 */
package unnamed;

import android.animation.ValueAnimator;
import android.view.View;

/**
 * RecyclerView's FastScroller: a fading indicator over hostView. animationState is 0 hidden,
 * 1 fading in, 2 shown, 3 fading out; state is the visibility the host draws.
 */
public final class ScrollIndicator {
    public final View hostView;
    public final ValueAnimator fadeAnimator = ValueAnimator.ofFloat(0.0f, 1.0f);
    public int animationState;
    public int state;

    public ScrollIndicator(View hostView) {
        this.hostView = hostView;
        fadeAnimator.addListener(new DismissAnimListener(this));
    }

    public void setState(int state) {
        this.state = state;
        // invalidate schedules a redraw, so the host draws the new state.
        hostView.invalidate();
    }
}
