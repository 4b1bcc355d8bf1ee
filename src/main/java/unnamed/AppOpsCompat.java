/*
 * Static helpers for checking app ops against a uid.
 */
package unnamed;

import android.app.AppOpsManager;
import android.content.Context;

/** API 29 app-op checks for a given uid. */
public final class AppOpsCompat {
    private AppOpsCompat() {}

    public static AppOpsManager appOpsManager(Context context) {
        return context.getSystemService(AppOpsManager.class);
    }

    public static int checkOpForUid(AppOpsManager manager, String op, int uid, String packageName) {
        // Without a manager the result is 1, which is AppOpsManager.MODE_IGNORED, so a missing
        // service reads as not allowed instead of throwing.
        return manager == null ? 1 : manager.checkOpNoThrow(op, uid, packageName);
    }

    public static String opPackageName(Context context) {
        return context.getOpPackageName();
    }
}
