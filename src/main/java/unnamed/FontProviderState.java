/*
 * Holds the context, the font request, a lock object and an executor slot for provider loading.
 * onResult reports failure to the given callback at once, on the calling thread.
 */
package unnamed;

import android.content.Context;

import java.util.concurrent.ThreadPoolExecutor;

/** Loads the emoji metadata font from a provider, on executor. */
public final class FontProviderState implements ResultCallback {
    public final Context context;
    public final FontRequestSpec request;
    public final Object lock = new Object();
    public ThreadPoolExecutor executor;

    public FontProviderState(Context context, FontRequestSpec request) {
        // Only the application context is kept, so this object never holds on to an Activity.
        this.context = context.getApplicationContext();
        this.request = request;
    }

    @Override
    public void onResult(DeviceCapabilityUtils result) {
        // This build carries no emoji metadata reader, so loading ends in a failure report.
        result.onFailure(new UnsupportedOperationException("emoji font loading is not available"));
    }
}
