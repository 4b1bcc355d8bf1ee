package unnamed;

/** Another name of StringHelpers. */
public final class StringTrim extends StringHelpers {
    private StringTrim() {
    }
}
