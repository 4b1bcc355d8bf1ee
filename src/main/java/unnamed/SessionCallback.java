/*
 * Callback interface with one method, invoke, which takes no arguments.
 */
package unnamed;

/** A callback run once, with no argument. */
public interface SessionCallback {
    void invoke();
}
