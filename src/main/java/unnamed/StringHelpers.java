/*
 * Static string and number helpers with no state: joining, blank checks, slicing around a
 * character, case-insensitive search, splitting on delimiter characters, clamping, rounding and
 * lenient parsing.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

/** Kotlin's string and number helpers. */
public final class StringHelpers {
    private StringHelpers() {
    }

    /** Joins the parts' string forms (string templates). */
    public static String concat(Object... parts) {
        StringBuilder sb = new StringBuilder();
        // A null part is appended as the text null, so concat("a", null, 1) gives "anull1".
        for (Object p : parts) sb.append(p);
        return sb.toString();
    }

    public static String concatInt(String prefix, int value) {
        return prefix + value;
    }

    public static String formatInt(String prefix, int value) {
        return prefix + value;
    }

    public static boolean isBlank(CharSequence s) {
        // An empty sequence never enters the check and counts as blank. Character.isWhitespace
        // decides, so a no-break space is not blank.
        for (int i = 0; i < s.length(); i++) {
            if (!Character.isWhitespace(s.charAt(i))) return false;
        }
        return true;
    }

    public static boolean isNullOrBlank(CharSequence s) {
        return s == null || isBlank(s);
    }

    /** The first n characters, or the whole string when shorter. */
    public static String take(String s, int n) {
        // A negative count throws. A count past the end is clamped, so take("abc", 5) gives "abc".
        if (n < 0) throw new IllegalArgumentException("Requested character count " + n + " is less than zero.");
        return s.substring(0, Math.min(n, s.length()));
    }

    public static String substringBefore(String s, char c) {
        // Without the character the whole string comes back. Otherwise the result is the text
        // before its first occurrence, so ("a:b:c", ':') gives "a".
        int i = s.indexOf(c);
        return i == -1 ? s : s.substring(0, i);
    }

    public static String substringAfterLast(String s, char c) {
        int i = s.lastIndexOf(c);
        return i == -1 ? s : s.substring(i + 1);
    }

    /** Null-safe, case-insensitive equality. */
    public static boolean sameText(String a, String b) {
        return a == null ? b == null : a.equalsIgnoreCase(b);
    }

    public static boolean contains(CharSequence s, CharSequence part) {
        return s.toString().contains(part);
    }

    /** Keys of the form codec@WxH. */
    public static boolean isSizeQualifiedKey(String key) {
        return key.indexOf('@') >= 0;
    }

    public static int indexOf(CharSequence s, String part, int from, boolean ignoreCase) {
        String text = s.toString();
        if (!ignoreCase) return text.indexOf(part, from);
        // The ignore-case path tries each start from max(from, 0) while the part still fits. For
        // example, ("aBc", "bc", 0, true) matches at 1.
        for (int i = Math.max(from, 0); i + part.length() <= text.length(); i++) {
            if (text.regionMatches(true, i, part, 0, part.length())) return i;
        }
        return -1;
    }

    /** indexOf(char, startIndex); the last argument is Kotlin's default-argument mask. */
    public static int indexOf(CharSequence s, char c, int from, int mask) {
        // The mask is ignored, and from is passed through as given.
        return s.toString().indexOf(c, from);
    }

    public static CharSequence trim(CharSequence s) {
        return s.toString().trim();
    }

    /**
     * Every delimiter ends a piece, so "a,,b" on ',' gives [a, , b]. The tail is always added, so
     * an empty input gives one empty string.
     */
    public static List split(String s, char[] delimiters) {
        ArrayList out = new ArrayList();
        int start = 0;
        for (int i = 0; i < s.length(); i++) {
            for (char d : delimiters) {
                if (s.charAt(i) == d) {
                    out.add(s.substring(start, i));
                    start = i + 1;
                    break;
                }
            }
        }
        out.add(s.substring(start));
        return out;
    }

    public static int coerceIn(int v, int min, int max) {
        return v < min ? min : Math.min(v, max);
    }

    public static int roundToInt(double v) {
        // NaN throws. Math.round rounds halves up, so 2.5 gives 3 and -2.5 gives -2.
        if (Double.isNaN(v)) throw new IllegalArgumentException("Cannot round NaN value.");
        return (int) Math.round(v);
    }

    public static Long toLongOrNull(String s) {
        try {
            // Text that does not parse gives null instead of an exception, for example "12.5" or a
            // number too large for a long.
            return Long.valueOf(s);
        } catch (NumberFormatException e) {
            return null;
        }
    }

    public static Integer parseIntOrNull(String s) {
        try {
            return Integer.valueOf(s);
        } catch (NumberFormatException e) {
            return null;
        }
    }
}
