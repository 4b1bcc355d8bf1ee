/*
 * Finishes a scroll indicator's fade: on a normal end it reads the animator's value, hiding the
 * indicator with state 0 when the value is 0, or setting state 2 and redrawing the host view
 * otherwise.
 */
package unnamed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

public final class DismissAnimListener extends AnimatorListenerAdapter {
    public final ScrollIndicator owner;

    public boolean cancelled = false;

    public DismissAnimListener(ScrollIndicator indicator) {
        this.owner = indicator;
    }

    @Override
    public final void onAnimationCancel(Animator animator) {
        this.cancelled = true;
    }

    @Override
    public final void onAnimationEnd(Animator animator) {
        ScrollIndicator indicator = this.owner;
        // A cancelled animation skips this end handling once and resets the flag, so the next fade
        // ends normally.
        if (this.cancelled) {
            this.cancelled = false;
            return;
        }
        if (((Float) indicator.fadeAnimator.getAnimatedValue()).floatValue() == 0.0f) {
            indicator.animationState = 0;
            indicator.setState(0);
        } else {
            indicator.animationState = 2;
            indicator.hostView.invalidate();
        }
    }
}
