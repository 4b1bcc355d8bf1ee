/*
 * Adds access to the saved-state registry on top of the lifecycle owner.
 */
package unnamed;

/** Owner of a lifecycle and a saved-state registry. */
public interface RegistryOwner extends LifecycleOwner {
    StateRegistry getSavedStateRegistry();
}
