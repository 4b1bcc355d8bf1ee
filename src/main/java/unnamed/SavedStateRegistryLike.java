/*
 * Concrete registry type, adding nothing to StateRegistry.
 */
package unnamed;

public class SavedStateRegistryLike extends StateRegistry {
}
