/*
 * Non-instantiable static helper that forwards a permission request to the activity together with
 * the caller's request code.
 */
package unnamed;

import android.app.Activity;

/** Activity helpers. */
public final class ActivityCompat {
    private ActivityCompat() {
    }

    /** Asks the system for permissions; the answer comes to onRequestPermissionsResult. */
    public static void requestPermissions(Activity activity, String[] permissions, int requestCode) {
        activity.requestPermissions(permissions, requestCode);
    }
}
