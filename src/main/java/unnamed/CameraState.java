/*
 * Plain holder for a camera device, its capture session and a CountDownLatch, all null until
 * assigned.
 */
package unnamed;

import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CameraDevice;

import java.util.concurrent.CountDownLatch;

public final class CameraState {
    public CameraDevice camera;
    public CameraCaptureSession session;
    public CountDownLatch openLatch;
}
