/*
 * Maps a state code onto a view. Code 1 detaches the view from its parent, codes 2 to 4 set its
 * visibility, and any other code leaves the view untouched.
 */
package unnamed;

import android.view.View;

/** Applies a fragment view's final state: 1 removed, 2 visible, 3 gone, 4 invisible. */
public final class StateApplier {
    private StateApplier() {
    }

    public static void apply(View view, int state) {
        switch (state) {
            case 1:
                // Removal only works when the parent is a ViewGroup, so a view that is already
                // detached is left as it is, and a second call with 1 does nothing.
                if (view.getParent() instanceof android.view.ViewGroup) {
                    ((android.view.ViewGroup) view.getParent()).removeView(view);
                }
                break;
            case 2:
                view.setVisibility(View.VISIBLE);
                break;
            case 3:
                view.setVisibility(View.GONE);
                break;
            case 4:
                view.setVisibility(View.INVISIBLE);
                break;
            default:
                break;
        }
    }
}
