/*
 * Pairs an owner object with a fresh registry created alongside it. Both references are fixed for
 * the controller's whole life.
 */
package unnamed;

/** Owns a saved-state registry for its owner. */
public class StateController {
    public final Object owner;
    public final SavedStateRegistryLike registry = new SavedStateRegistryLike();

    public StateController(Object owner) {
        this.owner = owner;
    }

    // The registry needs no lifecycle hook here: restore runs from the owner's onCreate.
    public final void attach() {
    }
}
