/*
 * Narrows the registry getter's return type to SavedStateRegistryLike.
 */
package unnamed;

public interface SavedStateRegistryOwner extends RegistryOwner {
    @Override
    SavedStateRegistryLike getSavedStateRegistry();
}
