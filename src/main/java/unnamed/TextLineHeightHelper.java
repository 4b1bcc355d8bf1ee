/*
 * Sets a TextView's line height in the given unit.
 */
package unnamed;

import android.widget.TextView;

public abstract class TextLineHeightHelper {
    public static void setLineHeight(TextView view, int unit, float lineHeight) {
        view.setLineHeight(unit, lineHeight);
    }
}
