/*
 * The inline fonts of a family, holding the entry array as given.
 */
package unnamed;

public final class FontFamilyFonts extends FontFamilyResult {
    public final FontEntry[] entries;

    public FontFamilyFonts(FontEntry[] entries) {
        this.entries = entries;
    }
}
