/*
 * A mutable flag with no synchronisation of its own; it starts false until something sets it.
 */
package unnamed;

/** Whether its owner is started, kept by StartStopObserver. */
public final class StartTracker {
    public boolean started;
}
