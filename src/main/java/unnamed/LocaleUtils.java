package unnamed;

import java.util.Locale;

/**
 * Locale-related utilities.
 */
public abstract class LocaleUtils {

  public static final Locale[] PSEUDO_LOCALES = {
    new Locale("en", "XA"), // Accented English
    new Locale("ar", "XB") // "Arabicized" RTL English
  };

  /**
   * Parses a locale from a BCP47 language tag.
   */
  public static Locale parseLanguageTag(String tag) {
    return Locale.forLanguageTag(tag);
  }

  public static boolean isSameLocale(Locale a, Locale b) {
    if (a.equals(b)) {
      return true;
    }
    // OK, there are differences.
    if (!a.getLanguage().equals(b.getLanguage())) {
      return false;
    }

    // If either is pseudo-locale, it is different
    for (Locale pseudo : PSEUDO_LOCALES) {
      if (pseudo.equals(a)) {
        return false;
      }
    }
    for (Locale pseudo : PSEUDO_LOCALES) {
      if (pseudo.equals(b)) {
        return false;
      }
    }

    String sanitizedA = LocaleScripts.getLikelyScript(a);

    // Without a script for a, compare the regions instead
    if (sanitizedA.isEmpty()) {
      String regionA = a.getCountry();
      if (regionA.isEmpty()) {
        return true;
      } else {
        return regionA.equals(b.getCountry());
      }
    } else {
      String sanitizedB = LocaleScripts.getLikelyScript(b);
      return sanitizedA.equals(sanitizedB);
    }
  }
}
