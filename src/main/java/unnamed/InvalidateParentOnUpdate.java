/*
 * On each animation frame, invalidates the parent of the view held by the holder's state.
 */
package unnamed;

import android.animation.ValueAnimator;
import android.view.View;

public final class InvalidateParentOnUpdate implements ValueAnimator.AnimatorUpdateListener {
    public final ActivityHolder mHolder;

    public InvalidateParentOnUpdate(ActivityHolder holder, View view) {
        this.mHolder = holder;
    }

    /**
     * The parent is cast to View, so the view must sit inside a View parent. The view passed to
     * the constructor is not kept.
     */
    @Override // android.animation.ValueAnimator.AnimatorUpdateListener
    public final void onAnimationUpdate(ValueAnimator valueAnimator) {
        ((View) ((ActivityState) this.mHolder.state).view.getParent()).invalidate();
    }
}
