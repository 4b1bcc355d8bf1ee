/*
 * Adds nothing to AppTextView, but exposes the three-argument constructor so subclasses can pass a
 * default style attribute.
 */
package unnamed;

import android.content.Context;
import android.util.AttributeSet;

/** Base of the text views that read line height from their text appearance. */
public class TextViewBase extends AppTextView {
    public TextViewBase(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
    }
}
