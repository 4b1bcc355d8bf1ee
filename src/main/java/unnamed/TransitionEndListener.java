/*
 * Finishes a view transition in a container when its animation ends: the container's transition on
 * the view is ended, the operation's final state is applied to the view only when removeView is
 * set, and completion is then reported. With verbose fragment logging enabled, the finished
 * operation is also logged.
 */
package unnamed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

public final class TransitionEndListener extends AnimatorListenerAdapter {

    public final ViewGroup container;
    public final View view;
    public final boolean removeView;
    public final EffectOperation operation;
    public final EffectInfo completion;

    public TransitionEndListener(ViewGroup viewGroup, View view, boolean removeView, EffectOperation operation, EffectInfo completion) {
        this.container = viewGroup;
        this.view = view;
        this.removeView = removeView;
        this.operation = operation;
        this.completion = completion;
    }

    @Override
    public final void onAnimationEnd(Animator animator) {
        this.container.endViewTransition(this.view);
        if (this.removeView) {
            StateApplier.apply(this.view, this.operation.finalState);
        }
        // Completion is signalled only after the view's final state has been applied.
        this.completion.complete();
        if (FragmentStack.isLogging(2)) {
            StringBuilder sb = new StringBuilder("Animator from operation ");
            sb.append(this.operation);
            sb.append(" has ended.");
            Log.v("FragmentManager", sb.toString());
        }
    }
}
