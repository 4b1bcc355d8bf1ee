/*
 * Holds, unchanged, the View that an input connection's committed content is sent to.
 */
package unnamed;

import android.view.View;

/** The view an input connection commits content to. */
public final class InputConnectionHolder {
    public final View view;

    public InputConnectionHolder(View view) {
        this.view = view;
    }
}
