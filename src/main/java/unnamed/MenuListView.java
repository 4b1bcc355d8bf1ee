/*
 * A PopupListView subclass that only passes its Context up and adds no behavior.
 */
package unnamed;

import android.content.Context;

/** The list a menu popup shows its items in. */
public class MenuListView extends PopupListView {
    public MenuListView(Context context) {
        super(context);
    }
}
