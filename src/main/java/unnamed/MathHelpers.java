package unnamed;

/** Another name of StringHelpers. */
public final class MathHelpers extends StringHelpers {
    private MathHelpers() {
    }
}
