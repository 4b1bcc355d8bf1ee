/*
 * Receives camera open, close, disconnect and error events for one open attempt and turns them
 * into state a waiting thread can read. A successful open stores the device in the shared holder,
 * sets the open flag and releases openLatch. A disconnect or error writes a reason string into the
 * target chosen by mode, closes the device and also releases openLatch, so the waiter wakes in
 * every outcome except a cancelled open. onClosed releases closedLatch separately, for code
 * waiting on the device to finish closing.
 */
package unnamed;

import android.hardware.camera2.CameraDevice;
import android.util.Log;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

/**
 * One {@link CameraDevice.StateCallback} shared by four callers; {@code mode} selects
 * which target receives the camera error (and whether it is logged).
 */
public final class ProbeCameraCallback extends CameraDevice.StateCallback {
    /**
     * 0 selects a SoakRun target, 1 a CaptureSession, 2 an AtomicReference of the reason string,
     * and any other value an EncoderStats; a mismatched target throws ClassCastException on the
     * first disconnect or error.
     */
    public final int mode;
    /**
     * Read only in onOpened; when set, a device that opens is closed instead of being handed out.
     */
    public final AtomicBoolean cancelled;
    public final Holder cameraHolder;
    /**
     * Set to true only by onOpened; no other callback changes it.
     */
    public final BooleanHolder openState;
    /**
     * Counted down once for each open outcome: opened, disconnected or errored.
     */
    public final CountDownLatch openLatch;
    public final Object target;
    /**
     * Counted down only from onClosed.
     */
    public final CountDownLatch closedLatch;

    public ProbeCameraCallback(AtomicBoolean cancelled, Holder cameraHolder, BooleanHolder openState, CountDownLatch openLatch, Object target, CountDownLatch closedLatch, int mode) {
        super();
        this.mode = mode;
        this.cancelled = cancelled;
        this.cameraHolder = cameraHolder;
        this.openState = openState;
        this.openLatch = openLatch;
        this.target = target;
        this.closedLatch = closedLatch;
    }

    @Override
    public final void onClosed(CameraDevice cameraDevice) {
        int mode = this.mode;
        CountDownLatch closedLatch = this.closedLatch;
        // Rejects a null device with NullPointerException before any branch runs.
        cameraDevice.getClass();

        // Every branch does the same countdown, so the mode has no effect on close events.
        switch (mode) {
            case 0:
                closedLatch.countDown();
                return;
            case 1:
                closedLatch.countDown();
                return;
            case 2:
                closedLatch.countDown();
                return;
            default:
                closedLatch.countDown();
        }
    }

    @Override
    public final void onDisconnected(CameraDevice camera) {
        int mode = this.mode;
        camera.getClass();

        // The device is closed before the latch is released, and neither the holder nor the open
        // flag is touched, so the waiter sees only the "DISCONNECTED" reason.
        switch (mode) {
            case 0:
                ((SoakRun) this.target).cameraError = "DISCONNECTED";
                camera.close();
                this.openLatch.countDown();
                return;
            case 1:
                ((CaptureSession) this.target).cameraError = "DISCONNECTED";
                camera.close();
                this.openLatch.countDown();
                return;
            case 2:
                ((AtomicReference) this.target).set("DISCONNECTED");
                camera.close();
                this.openLatch.countDown();
                return;
            default:
                ((EncoderStats) this.target).cameraError = "DISCONNECTED";
                camera.close();
                this.openLatch.countDown();
        }
    }

    @Override
    public final void onError(CameraDevice cameraDevice, int code) {
        int mode = this.mode;
        String msg = "IN_USE";
        String str = null;
        cameraDevice.getClass();

        // Codes 1 to 5 are the StateCallback constants ERROR_CAMERA_IN_USE,
        // ERROR_MAX_CAMERAS_IN_USE, ERROR_CAMERA_DISABLED, ERROR_CAMERA_DEVICE and
        // ERROR_CAMERA_SERVICE; any other code, say 7, is passed to StringHelpers.concatInt with
        // the "code_" prefix.
        switch (mode) {
            case 0:
                if (code == 1) {
                    str = msg;
                } else if (code == 2) {
                    str = "MAX_IN_USE";
                } else if (code == 3) {
                    str = "DISABLED";
                } else if (code == 4) {
                    str = "DEVICE";
                } else if (code == 5) {
                    str = "SERVICE";
                } else {
                    str = StringHelpers.concatInt("code_", code);
                }

                SoakRun soakRun = (SoakRun) this.target;
                soakRun.cameraError = str;
                cameraDevice.close();
                this.openLatch.countDown();
                return;
            case 1:
                if (code == 1) {
                    str = msg;
                } else if (code == 2) {
                    str = "MAX_IN_USE";
                } else if (code == 3) {
                    str = "DISABLED";
                } else if (code == 4) {
                    str = "DEVICE";
                } else if (code == 5) {
                    str = "SERVICE";
                } else {
                    str = StringHelpers.concatInt("code_", code);
                }

                CaptureSession captureSession = (CaptureSession) this.target;
                captureSession.cameraError = str;
                // Only the CaptureSession mode logs the raw numeric code.
                Log.w("ProbeRecorder", "camera error " + code);
                cameraDevice.close();
                this.openLatch.countDown();
                return;
            case 2:
                if (code == 1) {
                    str = msg;
                } else if (code == 2) {
                    str = "MAX_IN_USE";
                } else if (code == 3) {
                    str = "DISABLED";
                } else if (code == 4) {
                    str = "DEVICE";
                } else if (code == 5) {
                    str = "SERVICE";
                } else {
                    str = StringHelpers.concatInt("code_", code);
                }

                ((AtomicReference) this.target).set(str);
                cameraDevice.close();
                this.openLatch.countDown();
                return;
            default:
                if (code == 1) {
                    str = msg;
                } else if (code == 2) {
                    str = "MAX_IN_USE";
                } else if (code == 3) {
                    str = "DISABLED";
                } else if (code == 4) {
                    str = "DEVICE";
                } else if (code == 5) {
                    str = "SERVICE";
                } else {
                    str = StringHelpers.concatInt("code_", code);
                }

                EncoderStats encoderStats = (EncoderStats) this.target;
                encoderStats.cameraError = str;
                cameraDevice.close();
                this.openLatch.countDown();
        }
    }

    @Override
    public final void onOpened(CameraDevice camera) {
        int mode = this.mode;
        CountDownLatch openLatch = this.openLatch;
        BooleanHolder openState = this.openState;
        Holder cameraHolder = this.cameraHolder;
        AtomicBoolean cancelled = this.cancelled;
        camera.getClass();

        // When cancelled, the device is closed and openLatch is not counted down on that path; an
        // exception from close is swallowed.
        switch (mode) {
            case 0:
                if (cancelled.get()) {
                    try {
                        camera.close();
                        return;
                    } catch (Throwable ignored) {
                    }
                } else {
                    // The holder and flag are written before the countdown, so a thread returning
                    // from await sees both; CountDownLatch provides that happens-before ordering.
                    cameraHolder.value = camera;
                    openState.value = true;
                    openLatch.countDown();
                    return;
                }
                return;
            case 1:
                if (cancelled.get()) {
                    try {
                        camera.close();
                        return;
                    } catch (Throwable ignored) {
                    }
                } else {
                    cameraHolder.value = camera;
                    openState.value = true;
                    openLatch.countDown();
                    return;
                }
                return;
            case 2:
                if (cancelled.get()) {
                    try {
                        camera.close();
                        return;
                    } catch (Throwable ignored) {
                    }
                } else {
                    cameraHolder.value = camera;
                    openState.value = true;
                    openLatch.countDown();
                    return;
                }
                return;
            default:
                // Same logic as the other branches, only without explicit returns.
                if (cancelled.get()) {
                    try {
                        camera.close();
                    } catch (Throwable ignored) {
                    }
                } else {
                    cameraHolder.value = camera;
                    openState.value = true;
                    openLatch.countDown();
                }
        }
    }
}
