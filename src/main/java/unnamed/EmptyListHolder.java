package unnamed;

/** Another name of EmptyList. */
public final class EmptyListHolder {
    public static final EmptyList INSTANCE = EmptyList.INSTANCE;
}
