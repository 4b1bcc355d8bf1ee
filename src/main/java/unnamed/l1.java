package unnamed;

import android.app.Activity;

/** Activity helpers. */
public final class l1 {
    private l1() {
    }

    /** Asks the system for permissions; the answer comes to onRequestPermissionsResult. */
    public static void b(Activity activity, String[] permissions, int requestCode) {
        activity.requestPermissions(permissions, requestCode);
    }
}
