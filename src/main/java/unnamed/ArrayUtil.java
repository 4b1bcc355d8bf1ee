package unnamed;

/** Another name of ArrayUtils. */
public final class ArrayUtil extends ArrayUtils {
    private ArrayUtil() {
    }
}
