/*
 * Both factories build the same thing: a new OutputConfiguration around the given Surface.
 */
package unnamed;

import android.hardware.camera2.params.OutputConfiguration;
import android.view.Surface;

/** API 24+ OutputConfiguration construction, kept out of line for older devices. */
public final class OutputConfigHelper {
    public static OutputConfiguration create(Surface surface) {
        return new OutputConfiguration(surface);
    }

    public static OutputConfiguration createForSurface(Surface surface) {
        return new OutputConfiguration(surface);
    }
}
