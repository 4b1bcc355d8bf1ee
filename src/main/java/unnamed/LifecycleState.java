/*
 * RESUMED compares greatest and DESTROYED least, e.g. STARTED.compareTo(CREATED) is positive.
 */
package unnamed;

/** Lifecycle states; the order matters, callers compare with compareTo. */
public enum LifecycleState {
    DESTROYED, INITIALIZED, CREATED, STARTED, RESUMED
}
