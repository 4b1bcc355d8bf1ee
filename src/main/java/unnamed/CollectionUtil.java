package unnamed;

/** Another name of CollectionUtils. */
public final class CollectionUtil extends CollectionUtils {
    private CollectionUtil() {
    }
}
