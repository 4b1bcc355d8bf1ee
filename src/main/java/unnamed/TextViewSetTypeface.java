/*
 * A Runnable that applies a typeface and style to a text view when run, so the change can be
 * deferred or posted to another thread.
 */
package unnamed;

import android.graphics.Typeface;
import android.widget.TextView;

public final class TextViewSetTypeface implements Runnable {
    public final TextView textView;
    public final Typeface typeface;
    public final int style;

    public TextViewSetTypeface(TextView textView, Typeface typeface, int style) {
        this.textView = textView;
        this.typeface = typeface;
        this.style = style;
    }

    @Override
    public void run() {
        // style is applied on top of typeface, so BOLD on a regular face may be synthesised.
        textView.setTypeface(typeface, style);
    }
}
