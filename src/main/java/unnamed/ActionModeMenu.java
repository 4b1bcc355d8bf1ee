package unnamed;

import android.view.Menu;

/** The menu an action mode holds. */
public abstract class ActionModeMenu implements Menu {
}
