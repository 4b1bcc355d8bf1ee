package unnamed;

/** Another name of StringHelpers. */
public final class TextUtil extends StringHelpers {
    private TextUtil() {
    }
}
