/*
 * The array has one element, so a styled-attributes lookup made with it yields only index 0.
 */
package unnamed;

/**
 * Theme enforcement attributes: 0 text appearance, 1 enforce material theme, 2 enforce text
 * appearance. The two flags are app attributes this app doesn't define, so only slot 0 is here.
 */
public final class MaterialStyleables {
    public static final int[] THEME_ENFORCEMENT = {android.R.attr.textAppearance};
}
