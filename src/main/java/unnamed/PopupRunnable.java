/*
 * Runs one of two deferred actions on a TooltipPopup, chosen by the action code: 0 flushes queued
 * feature invalidations, and any other value shows the popup and fades its content in.
 */
package unnamed;

import android.view.Gravity;
import android.view.View;

public final class PopupRunnable implements Runnable {

    public final TooltipPopup popup;

    public final int action;

    public PopupRunnable(TooltipPopup tooltipPopup, int action) {
        this.action = action;
        this.popup = tooltipPopup;
    }

    @Override // java.lang.Runnable
    public final void run() {
        int action = this.action;
        TooltipPopup tooltipPopup = this.popup;
        switch (action) {
            case 0:
                // apply pending feature invalidations
                if ((tooltipPopup.invalidatedFeatures & 1) != 0) {
                    tooltipPopup.invalidateFeature(0);
                }
                if ((tooltipPopup.invalidatedFeatures & 0x1000) != 0) {
                    tooltipPopup.invalidateFeature(108);
                }
                // Resetting both marks that no invalidation is waiting any more.
                tooltipPopup.invalidatePending = false;
                tooltipPopup.invalidatedFeatures = 0;
                return;
            default:
                tooltipPopup.popupWindow.showAtLocation(tooltipPopup.contentView, Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, 0);
                // A fade still running from an earlier show is cancelled before another starts.
                AnimatorCompat animatorCompat = tooltipPopup.fadeAnimator;
                if (animatorCompat != null) {
                    animatorCompat.cancel();
                }
                View view;
                // Animates only when enabled and the root view has been laid out; otherwise the
                // content is shown at full opacity at once.
                if (tooltipPopup.animationEnabled && (view = tooltipPopup.rootView) != null && view.isLaidOut()) {
                    tooltipPopup.contentView.setAlpha(0.0f);
                    AnimatorCompat animator = ViewAnimations.animate(tooltipPopup.contentView);
                    animator.alpha(1.0f);
                    tooltipPopup.fadeAnimator = animator;
                    animator.setListener(new AnimatorListener(0, this));
                    return;
                }
                tooltipPopup.contentView.setAlpha(1.0f);
                tooltipPopup.contentView.setVisibility(View.VISIBLE);
                return;
        }
    }
}
