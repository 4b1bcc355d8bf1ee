/*
 * Picks the view according to kind and detaches it from its parent group.
 */
package unnamed;

import android.view.View;
import android.view.ViewGroup;

/** Removes the 10-bit test view from the window on the UI thread: kind 13 takes a SurfaceFrame, 14 the view itself. */
public final class UiCleanup implements Runnable {
    public final int kind;
    public final Object target;

    public UiCleanup(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void run() {
        // Any kind other than 13 is cast straight to View, so target must then be a View.
        View view = kind == 13 ? ((SurfaceFrame) target).view : (View) target;
        // A view that is already detached has no ViewGroup parent and is left alone, so a second
        // run is harmless.
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }
}
