/*
 * Implemented by types that hand a SavedStateRegistryLike to their callers.
 */
package unnamed;

public interface StateRegistryHolder {
    SavedStateRegistryLike getStateRegistry();
}
