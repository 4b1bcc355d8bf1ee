package unnamed;

/** Another name of StringHelpers. */
public final class MessageFormatter extends StringHelpers {
    private MessageFormatter() {
    }
}
