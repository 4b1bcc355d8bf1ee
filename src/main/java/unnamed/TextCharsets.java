package unnamed;

/** Another name of AppCharsets. */
public final class TextCharsets extends AppCharsets {
}
