package unnamed;

/** Another name of CollectionUtils. */
public final class CollectionHelpers extends CollectionUtils {
    private CollectionHelpers() {
    }
}
