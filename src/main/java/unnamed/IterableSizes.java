package unnamed;

/** Another name of CollectionUtils. */
public final class IterableSizes extends CollectionUtils {
    private IterableSizes() {
    }
}
