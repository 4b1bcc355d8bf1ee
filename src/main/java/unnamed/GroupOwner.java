package unnamed;

/** Manager a back callback group belongs to. */
public interface GroupOwner {
}
