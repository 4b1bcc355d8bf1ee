package unnamed;

import android.view.MenuItem;

public interface ActionModeCallback {
    boolean onActionItemClicked(ActionMode2 actionMode2, MenuItem menuItem);

    void onDestroyActionMode(ActionMode2 actionMode2);
}
