/*
 * Forwards alpha, cancel and listener calls to the view's property animator for as long as the
 * view is still reachable.
 */
package unnamed;

import android.view.View;

import java.lang.ref.WeakReference;

/** A view's property animator, held weakly so it doesn't keep the view alive. */
public final class AnimatorCompat {
    public final WeakReference<View> view;

    public AnimatorCompat(View view) {
        this.view = new WeakReference<>(view);
    }

    public void alpha(float value) {
        // Once the view has been collected, get returns null and every call here does nothing.
        View v = view.get();
        if (v != null) v.animate().alpha(value);
    }

    public void cancel() {
        View v = view.get();
        if (v != null) v.animate().cancel();
    }

    public void setListener(AnimatorListener listener) {
        View v = view.get();
        if (v != null) v.animate().setListener(listener);
    }
}
