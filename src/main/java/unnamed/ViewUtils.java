package unnamed;

/** Another name of InsetsCompat. */
public final class ViewUtils extends InsetsCompat {
    private ViewUtils() {
    }
}
