package unnamed;

/** Another name of StringHelpers. */
public final class TextSearch extends StringHelpers {
    private TextSearch() {
    }
}
