/*
 * Adds nothing to FontFamilyBase; it is only a final, concrete subtype.
 */
package unnamed;

public final class DefaultFontRequest extends FontFamilyBase {
}
