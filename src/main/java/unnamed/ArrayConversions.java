package unnamed;

/** Another name of ArrayUtils. */
public final class ArrayConversions extends ArrayUtils {
    private ArrayConversions() {
    }
}
