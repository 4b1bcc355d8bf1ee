/*
 * Supplies the ExtrasMap used as default creation extras.
 */
package unnamed;

public interface CreationExtrasProvider {
    ExtrasMap getDefaultViewModelCreationExtras();
}
