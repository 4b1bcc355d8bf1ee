/*
 * Keeps Collections.emptySet(), an immutable empty set, as one shared constant.
 */
package unnamed;

import java.util.Collections;
import java.util.Set;

/** Kotlin's EmptySet. */
public final class EmptySetSingleton {
    public static final Set INSTANCE = Collections.emptySet();
}
