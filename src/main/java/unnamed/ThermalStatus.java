/*
 * Reads the device thermal status as an int that indexes statusNames.
 */
package unnamed;

import android.content.Context;
import android.os.Build;
import android.os.PowerManager;

/** PowerManager's thermal status (0 NONE .. 6 SHUTDOWN); 0 below API 29 or without a PowerManager. */
public final class ThermalStatus {
    /**
     * Indexed by status value, so status 3 reads SEVERE. Names exist for 0 to 6 only.
     */
    public static final String[] statusNames = {"NONE", "LIGHT", "MODERATE", "SEVERE", "CRITICAL", "EMERGENCY", "SHUTDOWN"};

    private ThermalStatus() {
    }

    public static int currentStatus(Context context) {
        // getCurrentThermalStatus exists only from API 29, so older devices report NONE.
        if (Build.VERSION.SDK_INT < 29) {
            return 0;
        }
        Object pm = context.getSystemService(Context.POWER_SERVICE);
        // instanceof also rejects a null service.
        return pm instanceof PowerManager ? ((PowerManager) pm).getCurrentThermalStatus() : 0;
    }
}
