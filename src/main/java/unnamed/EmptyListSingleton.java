package unnamed;

/** Another name of EmptyList. */
public final class EmptyListSingleton {
    public static final EmptyList INSTANCE = EmptyList.INSTANCE;
}
