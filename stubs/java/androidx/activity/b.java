// Stands in for androidx.activity.OnBackPressedDispatcher (minified name b): callbacks queue b,
// current callback c, platform dispatcher e, and the fallback run when no callback takes a press.
package androidx.activity;

import android.window.OnBackInvokedDispatcher;

import unnamed.CallbackGroup;
import unnamed.CallbackQueue;

public class b {
    public final Runnable a;
    public final CallbackQueue b = new CallbackQueue();
    public CallbackGroup c;
    public OnBackInvokedDispatcher e;
    public boolean g;

    public b(Runnable fallback) {
        this.a = fallback;
    }

    /** onBackPressed: no callback is ever enabled here, so the fallback runs. */
    public void b() {
        if (a != null) {
            a.run();
        }
    }

    /** Records whether a callback is enabled; nothing registers with the platform here. */
    public void c(boolean enabled) {
        g = enabled;
    }
}
