package unnamed;

/** Another name of StringHelpers. */
public final class StringUtil extends StringHelpers {
    private StringUtil() {
    }
}
