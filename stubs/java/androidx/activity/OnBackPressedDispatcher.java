// Stands in for androidx.activity.OnBackPressedDispatcher: the callbacks queue, the current
// callback, the platform dispatcher, and the fallback run when no callback takes a press.
package androidx.activity;

import android.window.OnBackInvokedDispatcher;

import unnamed.CallbackGroup;
import unnamed.CallbackQueue;

public class OnBackPressedDispatcher {
    public final Runnable fallbackOnBackPressed;
    public final CallbackQueue onBackPressedCallbacks = new CallbackQueue();
    public CallbackGroup inProgressCallback;
    public OnBackInvokedDispatcher invokedDispatcher;
    public boolean hasEnabledCallbacks;

    public OnBackPressedDispatcher(Runnable fallback) {
        this.fallbackOnBackPressed = fallback;
    }

    /** No callback is ever enabled here, so the fallback runs. */
    public void onBackPressed() {
        if (fallbackOnBackPressed != null) {
            fallbackOnBackPressed.run();
        }
    }

    /** Records whether a callback is enabled; nothing registers with the platform here. */
    public void updateEnabledCallbacks(boolean enabled) {
        hasEnabledCallbacks = enabled;
    }
}
