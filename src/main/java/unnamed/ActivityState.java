/*
 * Mutable holder for the one view whose animation state it tracks.
 */
package unnamed;

import android.view.View;

/** Animation state of one view. */
public final class ActivityState {
    public View view;
}
