/*
 * Supplies lifecycle, saved-state and view-model-store ownership on behalf of a dialog fragment.
 * The lifecycle registry and saved-state controller are created lazily on the first call to the
 * registry, store or lifecycle getter. The creation extras it builds give view-model factories the
 * application when one is found, this object as saved-state and store owner, and the fragment's
 * arguments when present.
 */
package unnamed;

import android.app.Application;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;

import java.util.Map;

public final class OwnerDelegate implements CreationExtrasProvider, SavedStateRegistryOwner, ModelStoreOwner {
    public final AppDialogFragment fragment;
    public final ModelStore viewModelStore;
    public androidx.lifecycle.LifecycleRegistry lifecycleRegistry = null;
    public StateController savedStateController = null;

    public OwnerDelegate(AppDialogFragment dialogFragment, ModelStore store) {
        this.fragment = dialogFragment;
        this.viewModelStore = store;
    }

    @Override
    public final SavedStateRegistryLike getSavedStateRegistry() {
        ensureInitialized();
        return (SavedStateRegistryLike) this.savedStateController.registry;
    }

    public final void addObserver(LifecycleSignal signal) {
        // This method does not initialize, so it needs one of the getters to have created
        // lifecycleRegistry first; before that the field is null.
        this.lifecycleRegistry.handleLifecycleEvent(signal);
    }

    @Override
    public final ConfigCopy getDefaultViewModelCreationExtras() {
        Application application;
        AppFragment host = this.fragment;
        Context applicationContext = host.requireContext().getApplicationContext();
        // Unwraps ContextWrapper layers until an Application is found; a context that is not a
        // wrapper ends the search, and the application key is then left out of the extras.
        while (true) {
            if (!(applicationContext instanceof ContextWrapper)) {
                application = null;
                break;
            }
            if (applicationContext instanceof Application) {
                application = (Application) applicationContext;
                break;
            }
            applicationContext = ((ContextWrapper) applicationContext).getBaseContext();
        }
        ConfigCopy extras = new ConfigCopy();
        Map map = extras.entries;
        if (application != null) {
            map.put(CameraReport.applicationKey, application);
        }
        map.put(DeviceCapabilityUtils.savedStateOwnerKey, this);
        map.put(DeviceCapabilityUtils.viewModelStoreOwnerKey, this);
        Bundle bundle = host.arguments;
        if (bundle != null) {
            map.put(DeviceCapabilityUtils.defaultArgsKey, bundle);
        }
        return extras;
    }

    @Override
    public final ModelStore getViewModelStore() {
        ensureInitialized();
        return this.viewModelStore;
    }

    @Override
    public final androidx.lifecycle.LifecycleRegistry getLifecycle() {
        ensureInitialized();
        return this.lifecycleRegistry;
    }

    public final void ensureInitialized() {
        // A null registry marks the first call, so the controller is attached and saved-state
        // handles are set up only once.
        if (this.lifecycleRegistry == null) {
            this.lifecycleRegistry = new androidx.lifecycle.LifecycleRegistry(this);
            StateController controller = new StateController(this);
            this.savedStateController = controller;
            controller.attach();
            DeviceCapabilityUtils.attachSavedStateHandles(this);
        }
    }
}
