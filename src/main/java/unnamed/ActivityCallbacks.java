/*
 * Non-instantiable static helper that registers lifecycle callbacks on a single activity rather
 * than on the whole application.
 */
package unnamed;

import android.app.Activity;
import android.app.Application;

public final class ActivityCallbacks {
    private ActivityCallbacks() {
    }

    /** API 29+: callbacks for one activity only. */
    public static void register(Activity activity, Application.ActivityLifecycleCallbacks callbacks) {
        activity.registerActivityLifecycleCallbacks(callbacks);
    }
}
