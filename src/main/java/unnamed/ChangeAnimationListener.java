/*
 * Listener for one half of a row change animation. When that half ends, it resets the view and
 * tells the owning BatchAnimator that the holder is finished.
 */
package unnamed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;
import android.view.ViewPropertyAnimator;

/** Ends one side of a change (0 the old row, 1 the new row) and restores the view. */
public final class ChangeAnimationListener extends AnimatorListenerAdapter {
    public final BatchAnimator owner;
    public final ChangeInfo change;
    public final ViewPropertyAnimator animation;
    public final View view;
    public final int side;

    public ChangeAnimationListener(BatchAnimator owner, ChangeInfo change, ViewPropertyAnimator animation, View view, int side) {
        this.owner = owner;
        this.change = change;
        this.animation = animation;
        this.view = view;
        this.side = side;
    }

    @Override
    public void onAnimationEnd(Animator animator) {
        // Detached first, because a view reuses its ViewPropertyAnimator and this listener must
        // not fire for a later animation.
        animation.setListener(null);
        // The view goes back to full alpha and no offset, so a recycled row does not keep the
        // faded or shifted state.
        view.setAlpha(1f);
        view.setTranslationX(0f);
        view.setTranslationY(0f);
        RowHolder holder = side == 0 ? change.oldHolder : change.newHolder;
        owner.finishHolder(holder);
        // Removed before checkDone, so this animation is no longer counted as running.
        owner.changeAnimations.remove(holder);
        owner.checkDone();
    }
}
