/*
 * Registered as a context listener, it runs when a context becomes available but does nothing, and
 * it never reads the stored activity.
 */
package unnamed;

import android.content.Context;

/** The app keeps no appcompat delegate state, so there is nothing to install. */
public final class AppCompatContextListener implements ContextAvailableListener {
    public final BaseActivity activity;

    public AppCompatContextListener(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onContextAvailable(Context context) {
    }
}
