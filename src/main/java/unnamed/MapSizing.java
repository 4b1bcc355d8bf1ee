package unnamed;

/** Another name of CollectionUtils. */
public final class MapSizing extends CollectionUtils {
    private MapSizing() {
    }
}
