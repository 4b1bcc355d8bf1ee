/*
 * Wraps the camera session outputs, an executor and a state callback into a regular-mode
 * SessionConfiguration. That class exists only from API 28, which is the type
 * CameraDevice.createCaptureSession(SessionConfiguration) takes.
 */
package unnamed;

import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.params.SessionConfiguration;

import java.util.List;
import java.util.concurrent.Executor;

/** API 28+ SessionConfiguration construction (regular sessions), kept out of line for older devices. */
public final class SessionHelper {
    /** Nothing to set up before building a configuration; kept for its callers. */
    public static void prepare() {}

    public static SessionConfiguration configure(List outputs, Executor executor, CameraCaptureSession.StateCallback callback) {
        return new SessionConfiguration(SessionConfiguration.SESSION_REGULAR, outputs, executor, callback);
    }
}
