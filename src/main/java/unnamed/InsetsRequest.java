package unnamed;

/** Another name of InsetsCompat. */
public final class InsetsRequest extends InsetsCompat {
    private InsetsRequest() {
    }
}
