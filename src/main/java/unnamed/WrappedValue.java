/*
 * A two-method value source: get returns the value, and isInitialized tells whether it exists yet.
 */
package unnamed;

/** Kotlin's Lazy: a value computed on first use. */
public interface WrappedValue {
    Object get();

    boolean isInitialized();
}
