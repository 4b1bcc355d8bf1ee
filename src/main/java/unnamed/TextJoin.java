package unnamed;

/** Another name of StringHelpers. */
public final class TextJoin extends StringHelpers {
    private TextJoin() {
    }
}
