/*
 * A TextView that stores a compound-drawable tint and applies it right away to each of its
 * relative compound drawables.
 */
package unnamed;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.TextView;

/** A TextView that tints its compound drawables itself (TintableCompoundDrawablesView). */
public class CompoundTintTextView extends TextView {
    public ColorStateList compoundTint;

    public CompoundTintTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setSupportCompoundDrawablesTintList(ColorStateList tint) {
        compoundTint = tint;
        // The four relative slots (start, top, end, bottom) are walked and empty slots are
        // skipped. mutate() keeps the tint from reaching other users of the same drawable
        // resource. Drawables set after this call are not tinted by it.
        for (Drawable d : getCompoundDrawablesRelative()) {
            if (d != null) d.mutate().setTintList(tint);
        }
    }
}
