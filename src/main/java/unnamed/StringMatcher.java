package unnamed;

/** Another name of StringHelpers. */
public final class StringMatcher extends StringHelpers {
    private StringMatcher() {
    }
}
