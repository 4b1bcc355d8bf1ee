package unnamed;

import java.util.List;

/** Another name of EmptyList. */
public final class EmptyCollections {
    public static final List LIST = EmptyList.INSTANCE;
}
