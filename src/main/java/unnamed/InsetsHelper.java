package unnamed;

/** Another name of InsetsCompat. */
public final class InsetsHelper extends InsetsCompat {
    private InsetsHelper() {
    }
}
