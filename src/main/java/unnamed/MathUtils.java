package unnamed;

/** Another name of CollectionUtils. */
public final class MathUtils extends CollectionUtils {
    private MathUtils() {
    }
}
