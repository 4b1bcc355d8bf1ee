/*
 * Static one-line forwarders to two PopupWindow setters added in API 23: anchor overlap and window
 * layout type.
 */
package unnamed;

import android.widget.PopupWindow;

public abstract class Api23PopupCompat {
    public static void setOverlapAnchor(PopupWindow popupWindow, boolean overlapAnchor) {
        popupWindow.setOverlapAnchor(overlapAnchor);
    }

    public static void setWindowLayoutType(PopupWindow popupWindow, int layoutType) {
        popupWindow.setWindowLayoutType(layoutType);
    }
}
