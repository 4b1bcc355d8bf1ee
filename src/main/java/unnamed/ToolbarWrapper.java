/*
 * A plain mutable holder. mMenuPrepared starts false, and the other fields stay null until
 * assigned.
 */
package unnamed;

import android.view.View;
import android.view.Window;

/** A toolbar used as an action bar: its view, title, and the window callback for its menu. */
public final class ToolbarWrapper {
    public View mContainer;
    public CharSequence mTitle;
    public Window.Callback mCallback;
    public boolean mMenuPrepared;
}
