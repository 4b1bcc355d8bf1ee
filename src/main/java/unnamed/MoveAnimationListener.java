/*
 * Listener for one row's move animation: a cancel zeros the translation on the axes that moved,
 * and the end detaches the listener, finishes the holder, drops it from the owner's running moves
 * and asks the owner to check whether all are done.
 */
package unnamed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;
import android.view.ViewPropertyAnimator;

/** Ends a row move: a cancel resets the translation, the end finishes the holder. */
public final class MoveAnimationListener extends AnimatorListenerAdapter {
    public final BatchAnimator owner;
    public final RowHolder holder;
    public final int deltaX;
    public final View view;
    public final int deltaY;
    public final ViewPropertyAnimator animation;

    public MoveAnimationListener(BatchAnimator owner, RowHolder holder, int deltaX, View view, int deltaY, ViewPropertyAnimator animation) {
        this.owner = owner;
        this.holder = holder;
        this.deltaX = deltaX;
        this.view = view;
        this.deltaY = deltaY;
        this.animation = animation;
    }

    @Override
    public void onAnimationCancel(Animator animator) {
        // Only axes that moved are reset, so a purely horizontal move leaves translationY alone.
        if (deltaX != 0) view.setTranslationX(0f);
        if (deltaY != 0) view.setTranslationY(0f);
    }

    @Override
    public void onAnimationEnd(Animator animator) {
        // The view's ViewPropertyAnimator is reused, so clearing the listener first keeps it from
        // firing for later animations; a cancel is also followed by this end call.
        animation.setListener(null);
        owner.finishHolder(holder);
        owner.moveAnimations.remove(holder);
        owner.checkDone();
    }
}
