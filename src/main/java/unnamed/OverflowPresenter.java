/*
 * showOverflow opens the popup only when one is set and not already showing, and reports whether
 * it did.
 */
package unnamed;

/** Shows an action menu's overflow items in a popup. */
public final class OverflowPresenter {
    public MenuPopup popup;

    public boolean showOverflow() {
        if (popup == null || popup.isShowing()) return false;
        popup.show();
        return true;
    }
}
