package unnamed;

/** What a font-family XML resource holds: a provider request or inline fonts. */
public abstract class FontFamilyResult {
}
