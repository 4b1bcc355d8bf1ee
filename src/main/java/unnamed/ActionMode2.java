package unnamed;

import android.view.Menu;

/** The menu an action mode holds. */
public abstract class ActionMode2 implements Menu {
}
