/*
 * A single-method function type; the caller decides what the returned object means.
 */
package unnamed;

/** A one-argument callback; the soak hands it each window and reads back whether to go on. */
public interface UnaryCallback {
    Object invoke(Object arg);
}
