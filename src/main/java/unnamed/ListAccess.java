package unnamed;

/** Another name of CollectionUtils. */
public final class ListAccess extends CollectionUtils {
    private ListAccess() {
    }
}
