package unnamed;

/** Lifecycle owner of a dialog fragment's view; initialize() creates its lifecycleRegistry. */
public final class FragmentViewLifecycleOwner implements LifecycleOwner {
    public androidx.lifecycle.a lifecycleRegistry;

    public final void initialize() {
        if (lifecycleRegistry == null) {
            lifecycleRegistry = new androidx.lifecycle.a(this);
        }
    }

    @Override
    public final androidx.lifecycle.a getLifecycle() {
        initialize();
        return lifecycleRegistry;
    }
}
