/*
 * A single static check of whether this app holds the camera permission.
 */
package unnamed;

import android.content.Context;

public final class Permissions {
    private Permissions() {
    }

    /** PackageManager.PERMISSION_GRANTED (0) or PERMISSION_DENIED (-1). */
    public static int cameraState(Context context) {
        return context.checkSelfPermission("android.permission.CAMERA");
    }
}
