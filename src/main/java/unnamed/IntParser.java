package unnamed;

/** Another name of StringHelpers. */
public final class IntParser extends StringHelpers {
    private IntParser() {
    }
}
