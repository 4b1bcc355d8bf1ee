package unnamed;

/** State of a back callback group. */
public final class GroupState {
}
