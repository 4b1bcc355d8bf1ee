/*
 * A StateProvider built from a state registry and a store owner, both kept as public fields;
 * saveState hands back a new, empty Bundle on every call.
 */
package unnamed;

import android.os.Bundle;

/** Saves the saved-state handles of a store owner's view models; this app keeps none. */
public final class HandlesProvider implements StateProvider {
    public final StateRegistry registry;
    public final StoreOwner owner;

    public HandlesProvider(StateRegistry registry, StoreOwner owner) {
        this.registry = registry;
        this.owner = owner;
    }

    @Override
    public final Bundle saveState() {
        return new Bundle();
    }
}
