package unnamed;

/** Base of the font request kinds. */
public abstract class FontFamilyBase {
}
