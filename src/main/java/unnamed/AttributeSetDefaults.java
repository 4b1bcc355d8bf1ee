/*
 * Holds one attribute array whose indices 0 to 4 are text size, letter spacing, line height, font
 * family and line height again.
 */
package unnamed;

/** Text appearance attributes; LineHeightTextView reads the line height at indices 2 and 4. */
public final class AttributeSetDefaults {
    public static final int[] lineHeightAttrs = {
            android.R.attr.textSize, android.R.attr.letterSpacing, android.R.attr.lineHeight,
            android.R.attr.fontFamily, android.R.attr.lineHeight};
}
