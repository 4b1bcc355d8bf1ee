package unnamed;

/** Another name of CollectionUtils. */
public final class CollectionsUtil extends CollectionUtils {
    private CollectionsUtil() {
    }
}
