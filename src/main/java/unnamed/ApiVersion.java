/*
 * Boxes the device's API level once, when the class loads.
 */
package unnamed;

import android.os.Build;

/** The running API level, nullable like the reflective read it stands for. */
public final class ApiVersion {
    public static final Integer SDK_LEVEL = Build.VERSION.SDK_INT;
}
