package unnamed;

/** Another name of CollectionUtils. */
public final class ArrayLists extends CollectionUtils {
    private ArrayLists() {
    }
}
