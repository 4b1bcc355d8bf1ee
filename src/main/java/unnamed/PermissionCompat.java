/*
 * Static pass-throughs: map a permission to its app-op name, fetch a system service by class, and
 * note an op on behalf of a package.
 */
package unnamed;

import android.app.AppOpsManager;
import android.content.Context;

/** API 23 app-op lookups behind a permission check. */
public final class PermissionCompat {
    private PermissionCompat() {}

    public static String permissionToOp(String permission) {
        return AppOpsManager.permissionToOp(permission);
    }

    public static Object getSystemServiceOf(Context context, Class cls) {
        return context.getSystemService(cls);
    }

    /** The op as noted on behalf of packageName; MODE_ALLOWED is 0. */
    public static int checkOpNoThrow(Object manager, String op, String packageName) {
        // manager must be an AppOpsManager, for example from getSystemServiceOf(context,
        // AppOpsManager.class); anything else fails the cast.
        return ((AppOpsManager) manager).noteProxyOpNoThrow(op, packageName);
    }
}
