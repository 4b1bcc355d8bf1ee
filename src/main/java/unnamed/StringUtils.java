package unnamed;

/** Another name of StringHelpers. */
public final class StringUtils extends StringHelpers {
    private StringUtils() {
    }
}
