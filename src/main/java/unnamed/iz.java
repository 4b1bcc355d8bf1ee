package unnamed;

/** Another name of InsetsCompat. */
public final class iz extends InsetsCompat {
    private iz() {
    }
}
