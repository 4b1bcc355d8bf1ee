package unnamed;

/** Another name of CollectionUtils. */
public final class CollectionSizes extends CollectionUtils {
    private CollectionSizes() {
    }
}
