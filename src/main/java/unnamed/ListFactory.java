package unnamed;

/** Another name of CollectionUtils. */
public final class ListFactory extends CollectionUtils {
    private ListFactory() {
    }
}
