/*
 * Holds the callback registrations of a FragmentHost in one list.
 */
package unnamed;

import java.util.concurrent.CopyOnWriteArrayList;

/** Holds the CallbackRegistrations of a FragmentHost. */
public final class CallbackDispatcher {
    /**
     * Copy-on-write, so iterating over it while entries are added or removed sees a stable
     * snapshot and never throws ConcurrentModificationException.
     */
    public final CopyOnWriteArrayList callbacks = new CopyOnWriteArrayList();
}
