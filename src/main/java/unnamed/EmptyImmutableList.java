package unnamed;

/** Another name of EmptyList. */
public final class EmptyImmutableList {
    public static final EmptyList EMPTY = EmptyList.INSTANCE;
}
