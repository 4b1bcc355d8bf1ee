package unnamed;

/** Another name of StringHelpers. */
public final class Strings extends StringHelpers {
    private Strings() {
    }
}
