package unnamed;

/** Another name of StringHelpers. */
public final class StringChecks extends StringHelpers {
    private StringChecks() {
    }
}
