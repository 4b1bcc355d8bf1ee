/*
 * Returns the popup's maximum available height for the anchor by forwarding to
 * PopupWindow.getMaxAvailableHeight with the offset and flag unchanged.
 */
package unnamed;

import android.view.View;
import android.widget.PopupWindow;

/**
 * Helper for accessing features in PopupWindow.
 */
public abstract class PopupCompat {

    public static int maxAvailableHeight(PopupWindow popupWindow, View view, int i, boolean z) {
        return popupWindow.getMaxAvailableHeight(view, i, z);
    }
}
