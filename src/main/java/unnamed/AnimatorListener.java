/*
 * Fade listener for a tooltip popup: it makes the content visible when the fade starts and settles
 * it at full alpha when the fade ends.
 */
package unnamed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

/** Kind 0: the fade-in of a TooltipPopup shown by a PopupRunnable. */
public final class AnimatorListener extends AnimatorListenerAdapter {
    public final int kind;
    public final Object owner;

    public AnimatorListener(int kind, Object owner) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public void onAnimationStart(Animator animation) {
        ((PopupRunnable) owner).popup.contentView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        TooltipPopup popup = ((PopupRunnable) owner).popup;
        popup.contentView.setAlpha(1.0f);
        // The view's property animator is reused, so this listener is removed to keep it out of
        // later animations.
        popup.fadeAnimator.setListener(null);
        popup.fadeAnimator = null;
    }
}
