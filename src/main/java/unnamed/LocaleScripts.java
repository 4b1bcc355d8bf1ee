/*
 * Uses ICU's ULocale to fill in likely subtags before the script is read, e.g. a bare "en" locale
 * yields "Latn".
 */
package unnamed;

import android.icu.util.ULocale;

import java.util.Locale;

public abstract class LocaleScripts {
    /** The locale's script, or its likely script when none is given ("" when unknown). */
    public static String getLikelyScript(Locale locale) {
        return ULocale.addLikelySubtags(ULocale.forLocale(locale)).getScript();
    }
}
