/*
 * An unchecked exception with a fixed message, so it passes through callers without any throws
 * clause.
 */
package unnamed;

/** Thrown when the app leaves the foreground mid-probe; nothing from the run is stored. */
public final class ProbeAbortException extends RuntimeException {
    public ProbeAbortException() {
        super("app left the foreground");
    }
}
