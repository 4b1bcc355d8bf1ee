/*
 * Listens to one item's ViewPropertyAnimator on behalf of a BatchAnimator. The constructor's
 * argument order picks the mode: holder, animator, layout gives mode 0, and holder, layout,
 * animator gives mode 1. When the animation ends, the listener detaches itself and finishes the
 * holder. It then removes the holder from addAnimations for mode 0 or changeAnimations for mode 1,
 * and asks the owner to check whether all animations are done. On cancel, mode 1 restores the
 * layout's alpha to 1.
 */
package unnamed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.ViewPropertyAnimator;
import android.widget.LinearLayout;

public final class ViewAnimationListener extends AnimatorListenerAdapter {
    public final BatchAnimator owner;
    public final ItemHolder holder;
    public final ViewPropertyAnimator animator;
    public final LinearLayout layout;
    public final int mode;

    public ViewAnimationListener(BatchAnimator animator, ItemHolder viewHolder, ViewPropertyAnimator viewPropertyAnimator, LinearLayout view) {
        super();
        this.mode = 0;
        this.owner = animator;
        this.holder = viewHolder;
        this.animator = viewPropertyAnimator;
        this.layout = view;
    }

    public ViewAnimationListener(BatchAnimator animator, ItemHolder viewHolder, LinearLayout view, ViewPropertyAnimator viewPropertyAnimator) {
        super();
        mode = 1;
        this.owner = animator;
        this.holder = viewHolder;
        this.layout = view;
        this.animator = viewPropertyAnimator;
    }

    @Override
    public final void onAnimationStart(Animator animator) {
        // Nothing to do when the animation starts.
    }

    @Override
    public void onAnimationCancel(Animator animator) {
        // Only mode 1 resets the alpha on cancel. Mode 0 does so in onAnimationEnd instead.
        switch (mode) {
            default:
                super.onAnimationCancel(animator);
                break;

            case 1:
                layout.setAlpha(1.0f);
                break;
        }
    }

    @Override
    public final void onAnimationEnd(Animator animator) {
        ItemHolder viewHolder;
        BatchAnimator animator2;
        ViewPropertyAnimator viewPropertyAnimator;
        switch (mode) {
            default:
                viewPropertyAnimator = this.animator;
                viewHolder = this.holder;
                animator2 = this.owner;
                // The listener is cleared first, because a ViewPropertyAnimator keeps its listener
                // for later animations on the same view.
                viewPropertyAnimator.setListener(null);
                animator2.finishHolder(viewHolder);
                animator2.changeAnimations.remove(viewHolder);
                // checkDone runs after the holder has been removed from changeAnimations, so the
                // holder no longer counts as running.
                animator2.checkDone();
                return;

            case 0:
                viewPropertyAnimator = this.animator;
                viewHolder = this.holder;
                animator2 = this.owner;
                viewPropertyAnimator.setListener(null);
                // Mode 0 also forces full opacity when the animation ends, not only when it is
                // cancelled.
                layout.setAlpha(1.0f);
                animator2.finishHolder(viewHolder);
                animator2.addAnimations.remove(viewHolder);
                animator2.checkDone();
                return;
        }
    }
}
