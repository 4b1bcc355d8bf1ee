package unnamed;

/** Another name of CollectionUtils. */
public final class ListAdder extends CollectionUtils {
    private ListAdder() {
    }
}
