package unnamed;

import android.view.MenuItem;

/** An item of an ActionModeMenu. */
public abstract class MenuItemData implements MenuItem {
}
