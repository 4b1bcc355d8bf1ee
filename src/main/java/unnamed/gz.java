package unnamed;

/** Another name of InsetsCompat. */
public final class gz extends InsetsCompat {
    private gz() {
    }
}
