/*
 * The registry is created on first need and then kept.
 */
package unnamed;

/** Lifecycle owner of a dialog fragment's view; initialize() creates its lifecycleRegistry. */
public final class FragmentViewLifecycleOwner implements LifecycleOwner {
    public androidx.lifecycle.LifecycleRegistry lifecycleRegistry;

    public final void initialize() {
        // A later call finds the registry already set and keeps it, so its observers stay
        // attached.
        if (lifecycleRegistry == null) {
            lifecycleRegistry = new androidx.lifecycle.LifecycleRegistry(this);
        }
    }

    @Override
    public final androidx.lifecycle.LifecycleRegistry getLifecycle() {
        // Calling initialize first means getLifecycle never returns null.
        initialize();
        return lifecycleRegistry;
    }
}
