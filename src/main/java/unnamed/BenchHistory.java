/*
 * Static cache fields shared across threads; load reads the report through DeviceInfo on every
 * call.
 */
package unnamed;

import android.content.Context;

import java.util.Set;

import org.json.JSONObject;

/** The soak history file (thermal_benchmark.json) and the codecs it lists, cached by the file's (modified, length) stamp. */
public final class BenchHistory {
    /**
     * These fields are volatile, so a write on one thread is seen by readers on other threads.
     */
    public static volatile Set cachedCodecs;
    public static volatile Object cacheStamp;

    private BenchHistory() {
    }

    public static JSONObject load(Context context) {
        return DeviceInfo.loadThermalReport(context);
    }
}
