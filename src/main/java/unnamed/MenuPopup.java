/*
 * Contract for a popup menu that can be shown and dismissed, can report whether it is showing, and
 * exposes its list view.
 */
package unnamed;

public interface MenuPopup {
    void dismiss();

    MenuListView getListView();

    boolean isShowing();

    void show();
}
