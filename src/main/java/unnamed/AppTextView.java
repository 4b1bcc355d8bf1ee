/*
 * Text view that adds nothing and only passes its three constructor arguments to TextView.
 */
package unnamed;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/** The app's base text view. */
public class AppTextView extends TextView {
    public AppTextView(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
    }
}
