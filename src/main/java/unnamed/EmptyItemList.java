package unnamed;

/** Another name of EmptyList. */
public final class EmptyItemList {
    public static final EmptyList INSTANCE = EmptyList.INSTANCE;
}
