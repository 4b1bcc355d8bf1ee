/*
 * Feeds each platform lifecycle callback into lifecycleRegistry and the fragment host, restores
 * and saves registered state through savedStateController, and notifies context listeners when
 * creation begins. Upward events (create, start, resume) go out after the platform call and
 * downward ones (pause, stop, destroy) before it, so observers see the activity fully up, and
 * still up as it winds down.
 */
package unnamed;

import android.os.Bundle;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The activity base: its callbacks drive lifecycleRegistry, it saves the registered state and
 * hosts the dialog fragments.
 */
public abstract class BaseActivity extends FragmentActivity implements LifecycleOwner, StateRegistryHolder {
    public final androidx.lifecycle.LifecycleRegistry lifecycleRegistry = new androidx.lifecycle.LifecycleRegistry(this);
    public final SavedStateController savedStateController = new SavedStateController(this);
    public final CopyOnWriteArrayList<ContextAvailableListener> contextListeners = new CopyOnWriteArrayList<>();
    public final FragmentHost fragments = new FragmentHost(this);

    /**
     * A listener added after onCreate has run is not called for that creation.
     */
    public final void addContextListener(ContextAvailableListener listener) {
        contextListeners.add(listener);
    }

    @Override
    public androidx.lifecycle.LifecycleRegistry getLifecycle() {
        return lifecycleRegistry;
    }

    @Override
    public final SavedStateRegistryLike getStateRegistry() {
        return savedStateController.savedStateRegistry;
    }

    public final FragmentHost fragmentHost() {
        return fragments;
    }

    @Override
    public void onCreate(Bundle bundle) {
        // Listeners run before state is restored and before super.onCreate, so they cannot rely on
        // restored state.
        for (ContextAvailableListener listener : contextListeners) {
            listener.onContextAvailable(this);
        }
        savedStateController.performRestore(bundle);
        super.onCreate(bundle);
        lifecycleRegistry.handleLifecycleEvent(KeyType.ON_CREATE);
    }

    @Override
    public void onStart() {
        super.onStart();
        fragments.dispatchStart();
        lifecycleRegistry.handleLifecycleEvent(KeyType.ON_START);
    }

    @Override
    public void onResume() {
        super.onResume();
        lifecycleRegistry.handleLifecycleEvent(KeyType.ON_RESUME);
    }

    @Override
    public void onPause() {
        lifecycleRegistry.handleLifecycleEvent(KeyType.ON_PAUSE);
        super.onPause();
    }

    @Override
    public void onStop() {
        lifecycleRegistry.handleLifecycleEvent(KeyType.ON_STOP);
        fragments.dispatchStop();
        super.onStop();
    }

    @Override
    public void onDestroy() {
        lifecycleRegistry.handleLifecycleEvent(KeyType.ON_DESTROY);
        // Dialog fragments are dismissed before the platform destroys the activity.
        fragments.dismissAll();
        super.onDestroy();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Registered state is written into the same bundle after the platform's own state.
        savedStateController.performSave(outState);
    }
}
