package unnamed;

/** Another name of StringHelpers. */
public final class NumberParsing extends StringHelpers {
    private NumberParsing() {
    }
}
