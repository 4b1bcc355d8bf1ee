/*
 * Saves and restores the registry's provider states under one Bundle key.
 */
package unnamed;

import android.os.Bundle;

import java.util.Map;

/** Saves every provider's state into the owner's bundle and keeps the restored one. */
public final class SavedStateController extends StateController {
    static final String KEY = "androidx.lifecycle.BundlableSavedStateRegistry.key";
    public final SavedStateRegistryLike savedStateRegistry = registry;

    public SavedStateController(StateRegistryHolder owner) {
        super(owner);
    }

    public final void performRestore(Bundle bundle) {
        // A null bundle, or one without KEY, leaves nothing restored.
        registry.restored = bundle == null ? null : bundle.getBundle(KEY);
    }

    public final void performSave(Bundle out) {
        Bundle state = new Bundle();
        // Restored entries are copied first, so keys of providers that are not registered now
        // survive the save; a provider registered under the same key overwrites its old entry.
        if (registry.restored != null) {
            state.putAll(registry.restored);
        }
        for (Object o : registry.components) {
            Map.Entry entry = (Map.Entry) o;
            state.putBundle((String) entry.getKey(), ((StateProvider) entry.getValue()).saveState());
        }
        // When nothing is restored and no provider is registered, out gets no entry at all.
        if (!state.isEmpty()) {
            out.putBundle(KEY, state);
        }
    }
}
