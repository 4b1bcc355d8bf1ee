/*
 * Makes a platform Dialog its own lifecycle owner, saved-state holder and back-press dispatcher
 * owner, so views hosted in it can find all three through tags on the decor view. Each
 * setContentView and addContentView variant sets those tags before passing the content on to
 * Dialog. onCreate restores saved state and sends ON_CREATE, and onStart sends ON_RESUME. onStop
 * sends ON_DESTROY and drops the registry, so the next show starts a fresh one. Back presses go
 * through the androidx dispatcher instead of straight to Dialog, and invokeSuperOnBackPressed
 * exposes Dialog's default handling.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.window.OnBackInvokedDispatcher;

import org.alrevo.camerabench.R;

public class LifecycleDialog extends Dialog implements LifecycleOwner, StateRegistryHolder {
    /**
     * Created lazily by getLifecycle and cleared in onStop, so read it through getLifecycle rather
     * than directly.
     */
    public androidx.lifecycle.LifecycleRegistry lifecycleRegistry;
    public final SavedStateController savedStateController;
    public final androidx.activity.OnBackPressedDispatcher onBackPressedDispatcher;

    public LifecycleDialog(Context context, int themeResId) {
        super(context, themeResId);
        savedStateController = new SavedStateController(this);
        androidx.activity.OnBackPressedDispatcher onBackPressedDispatcher = new androidx.activity.OnBackPressedDispatcher(new BackCallbackFactory(5, this));
        this.onBackPressedDispatcher = onBackPressedDispatcher;
    }

    // Lets the back callback fall through to the default Dialog behaviour.
    public static void invokeSuperOnBackPressed(LifecycleDialog dialog) {
        dialog.superOnBackPressed();
    }

    @Override
    public final SavedStateRegistryLike getStateRegistry() {
        return (SavedStateRegistryLike) savedStateController.savedStateRegistry;
    }

    @Override
    public void addContentView(View view, ViewGroup.LayoutParams params) {
        view.getClass();
        // The tags are set before super attaches the view, so views in the content can look up
        // their owners as they attach.
        setViewTreeOwners();
        super.addContentView(view, params);
    }

    // Registers this dialog as the view-tree owner on the window's decor view.
    public final void setViewTreeOwners() {
        // All three tags go on the same decor view; the getClass calls throw NullPointerException
        // if the window or decor view is null.
        Window window = getWindow();
        window.getClass();
        View decorView = window.getDecorView();
        decorView.getClass();
        decorView.setTag(R.id.view_tree_lifecycle_owner, this);
        Window window1 = getWindow();
        window1.getClass();
        View decorView1 = window1.getDecorView();
        decorView1.getClass();
        decorView1.setTag(R.id.view_tree_on_back_pressed_dispatcher_owner, this);
        Window window2 = getWindow();
        window2.getClass();
        View decorView2 = window2.getDecorView();
        decorView2.getClass();
        decorView2.setTag(R.id.view_tree_saved_state_registry_owner, this);
    }

    @Override
    public final androidx.lifecycle.LifecycleRegistry getLifecycle() {
        androidx.lifecycle.LifecycleRegistry registry = lifecycleRegistry;
        // Because creation is lazy, a call after onStop gets a new registry in its initial state
        // rather than the destroyed one.
        if (registry == null) {
            registry = new androidx.lifecycle.LifecycleRegistry(this);
            lifecycleRegistry = registry;
        }
        return registry;
    }

    @Override
    public final void onBackPressed() {
        // Routes back presses to the androidx dispatcher rather than to Dialog's default.
        onBackPressedDispatcher.onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // On API 33 and up, this hands the dispatcher the window's OnBackInvokedDispatcher and
        // re-syncs its registration with whether any callback is enabled, so callbacks added
        // before onCreate take effect.
        if (Build.VERSION.SDK_INT >= 33) {
            OnBackInvokedDispatcher invokedDispatcher = getOnBackInvokedDispatcher();
            invokedDispatcher.getClass();
            onBackPressedDispatcher.invokedDispatcher = invokedDispatcher;
            androidx.activity.OnBackPressedDispatcher dispatcher = onBackPressedDispatcher;
            dispatcher.updateEnabledCallbacks(dispatcher.hasEnabledCallbacks);
        }

        // State is restored before the ON_CREATE event, while the lifecycle is still in its
        // initial state.
        savedStateController.performRestore(savedInstanceState);
        androidx.lifecycle.LifecycleRegistry lifecycleRegistry = getLifecycle();
        lifecycleRegistry.handleLifecycleEvent(KeyType.ON_CREATE);
    }

    @Override
    public final Bundle onSaveInstanceState() {
        // The controller writes its state into Dialog's own bundle, so both are saved together and
        // onCreate gets them back through performRestore.
        Bundle defBundle = super.onSaveInstanceState();
        defBundle.getClass();
        this.savedStateController.performSave(defBundle);
        return defBundle;
    }

    @Override
    public final void onStart() {
        super.onStart();
        // Only ON_RESUME is sent; LifecycleRegistry passes through the started state on the way,
        // so observers still see start before resume.
        this.getLifecycle().handleLifecycleEvent(KeyType.ON_RESUME);
    }

    @Override
    public void onStop() {
        androidx.lifecycle.LifecycleRegistry lifecycleRegistry = this.getLifecycle();
        // ON_DESTROY is sent on every stop, and the registry is then dropped so that getLifecycle
        // builds a new one for the next show.
        lifecycleRegistry.handleLifecycleEvent(KeyType.ON_DESTROY);
        this.lifecycleRegistry = null;
        super.onStop();
    }

    @Override
    public void setContentView(View view) {
        view.getClass();
        this.setViewTreeOwners();
        super.setContentView(view);
    }

    @Override
    public void setContentView(int layoutResID) {
        // The tags go on before the layout is inflated and attached.
        this.setViewTreeOwners();
        super.setContentView(layoutResID);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        view.getClass();
        this.setViewTreeOwners();
        super.setContentView(view, params);
    }

    private void superOnBackPressed() {
        super.onBackPressed();
    }
}
