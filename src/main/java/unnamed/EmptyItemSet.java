package unnamed;

import java.util.Set;

/** Another name of EmptySetSingleton. */
public final class EmptyItemSet {
    public static final Set INSTANCE = EmptySetSingleton.INSTANCE;
}
