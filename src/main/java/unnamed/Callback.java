/*
 * One-method completion callback with no result or error passed to it.
 */
package unnamed;

/** Told once when a piece of work has finished. */
public interface Callback {
    void notifyComplete();
}
