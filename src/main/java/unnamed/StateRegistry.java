package unnamed;

import android.os.Bundle;

/** Saved-state registry: providers by key, and the state restored for them. */
public class StateRegistry {
    public final IterableMap components = new IterableMap();
    /**
     * Stays null until restored state is assigned.
     */
    public Bundle restored;

    /**
     * Each key may be registered only once. A second registration throws and leaves the first
     * provider in place.
     */
    public void registerSavedStateProvider(String key, StateProvider provider) {
        if (components.map.containsKey(key)) {
            throw new IllegalArgumentException("SavedStateProvider with the given key is already registered");
        }
        components.map.put(key, provider);
    }
}
