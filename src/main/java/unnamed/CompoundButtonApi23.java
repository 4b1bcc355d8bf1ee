/*
 * Static access to a CompoundButton's button drawable through the platform getter.
 */
package unnamed;

import android.graphics.drawable.Drawable;
import android.widget.CompoundButton;

public abstract class CompoundButtonApi23 {
    public static Drawable getButtonDrawable(CompoundButton button) {
        // May return null when the button has no button drawable set.
        return button.getButtonDrawable();
    }
}
