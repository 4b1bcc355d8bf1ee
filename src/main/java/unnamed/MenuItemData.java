package unnamed;

import android.view.MenuItem;

/** An item of an ActionMode2 menu. */
public abstract class MenuItemData implements MenuItem {
}
