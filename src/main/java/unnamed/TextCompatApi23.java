/*
 * Static calls to TextView getters added in API 23. They must only be called on API 23 or later.
 */
package unnamed;

import android.widget.TextView;

public abstract class TextCompatApi23 {
    public static int getBreakStrategy(TextView textView) {
        return textView.getBreakStrategy();
    }

    public static int getHyphenationFrequency(TextView textView) {
        return textView.getHyphenationFrequency();
    }
}
