/*
 * Static helper that turns either a LocaleList or a Locale into one Locale; any other type throws
 * ClassCastException.
 */
package unnamed;

import android.os.LocaleList;

import java.util.Locale;

public abstract class LocaleHelper {
    /** A LocaleList gives its first entry; a single Locale is itself. */
    public static Locale firstLocale(Object locales) {
        return locales instanceof LocaleList ? ((LocaleList) locales).get(0) : (Locale) locales;
    }
}
