/*
 * Only NumberFormatException is caught, so null throws NullPointerException; " 1e3" and "NaN" both
 * count as numeric.
 */
package unnamed;

/** Number checks on text. */
public final class NumberUtil {
    private NumberUtil() {
    }

    /** Whether the text parses as a double (toDoubleOrNull != null). */
    public static boolean isNumeric(String text) {
        try {
            Double.parseDouble(text);
            return true;
        } catch (NumberFormatException e) {
            return false;
        }
    }
}
