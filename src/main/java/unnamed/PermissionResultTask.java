/*
 * Builds a result array index-aligned with permissions, each entry being PackageManager's grant
 * check for this package, and delivers it through onRequestPermissionsResult with the original
 * request code.
 */
package unnamed;

import android.app.Activity;
import android.content.pm.PackageManager;

/** Before runtime permissions: answers a permission request with the install-time grants. */
public final class PermissionResultTask implements Runnable {
    public final String[] permissions;
    public final int requestCode;
    public final Activity activity;

    public PermissionResultTask(String[] permissions, int requestCode, Activity activity) {
        this.permissions = permissions;
        this.requestCode = requestCode;
        this.activity = activity;
    }

    @Override
    public final void run() {
        // An empty permissions array still produces a callback, with an empty results array.
        int[] results = new int[permissions.length];
        PackageManager pm = activity.getPackageManager();
        String pkg = activity.getPackageName();
        for (int i = 0; i < permissions.length; i++) {
            // Each entry is 0 for granted or -1 for denied, as PackageManager defines.
            results[i] = pm.checkPermission(permissions[i], pkg);
        }
        activity.onRequestPermissionsResult(requestCode, permissions, results);
    }
}
