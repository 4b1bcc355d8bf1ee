/*
 * Callback for clicks on action-mode menu items and for the action mode's teardown.
 */
package unnamed;

import android.view.MenuItem;

public interface ActionModeCallback {
    boolean onActionItemClicked(ActionModeMenu actionMode2, MenuItem menuItem);

    void onDestroyActionMode(ActionModeMenu actionMode2);
}
