/*
 * Static calls to TextView and ICU methods added in API 28. They must only be called on API 28 or
 * later.
 */
package unnamed;

import android.icu.text.DecimalFormatSymbols;
import android.text.PrecomputedText;
import android.widget.TextView;

import java.util.Locale;

public abstract class TextCompatApi28 {
    public static void setFirstBaselineToTopHeight(TextView textView, int height) {
        textView.setFirstBaselineToTopHeight(height);
    }

    public static PrecomputedText.Params getTextMetricsParams(TextView textView) {
        return textView.getTextMetricsParams();
    }

    /** The locale's digit strings, zero first. */
    public static String[] sampleText(Locale locale) {
        // getDigitStrings returns ten strings in the locale's numbering system, so some locales
        // give digits other than ASCII 0 to 9.
        return DecimalFormatSymbols.getInstance(locale).getDigitStrings();
    }
}
