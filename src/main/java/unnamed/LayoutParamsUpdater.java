/*
 * Runnable that copies the width and height held in two shared IntHolders into a LayoutParams
 * object and applies it to a view.
 */
package unnamed;

import android.view.View;
import android.view.ViewGroup;

/** Posted by LayoutChangeHandler: gives the frame the computed width and height. */
public final class LayoutParamsUpdater implements Runnable {
    public final View frame;
    public final ViewGroup.LayoutParams params;
    public final IntHolder width;
    public final IntHolder height;
    public final int kind;

    public LayoutParamsUpdater(View frame, ViewGroup.LayoutParams params, IntHolder width, IntHolder height, int kind) {
        this.frame = frame;
        this.params = params;
        this.width = width;
        this.height = height;
        this.kind = kind;
    }

    @Override
    public void run() {
        // Values are read when run executes, not at construction, so writes to the holders before
        // that still take effect.
        params.width = width.value;
        params.height = height.value;
        // Setting the params again is what makes the view take the changed size and lay out anew.
        frame.setLayoutParams(params);
    }
}
