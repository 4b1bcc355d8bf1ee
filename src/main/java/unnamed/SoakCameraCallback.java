/*
 * camera2 open callback for one soak attempt, sharing latches and flags with the thread that opens
 * the camera. A successful open stores the device in holder and opens the opened latch. A
 * disconnect or error closes the device and also opens that latch so the waiter wakes. onClosed
 * opens the closed latch, so the caller can wait for the device to finish closing.
 */
package unnamed;

import android.hardware.camera2.CameraDevice;
import android.util.Log;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * One open attempt of the soak camera. A device that opens after the attempt timed out is closed
 * at once; a disconnect or error after opening marks the camera side dead.
 */
public final class SoakCameraCallback extends CameraDevice.StateCallback {
    public final AtomicBoolean timedOut;
    public final Holder holder;
    public final CountDownLatch opened;
    public final AtomicBoolean cameraError;
    public final int attempt;
    public final CountDownLatch closed;

    public SoakCameraCallback(AtomicBoolean timedOut, Holder holder, CountDownLatch opened, AtomicBoolean cameraError, int attempt, CountDownLatch closed) {
        this.timedOut = timedOut;
        this.holder = holder;
        this.opened = opened;
        this.cameraError = cameraError;
        this.attempt = attempt;
        this.closed = closed;
    }

    @Override
    public void onOpened(CameraDevice camera) {
        // The waiter sets timedOut when it gave up. The device is then closed without being stored
        // and the latch is left alone.
        if (timedOut.get()) {
            camera.close();
            return;
        }
        holder.value = camera;
        opened.countDown();
    }

    @Override
    public void onDisconnected(CameraDevice camera) {
        fail(camera, "disconnected");
    }

    @Override
    public void onError(CameraDevice camera, int error) {
        fail(camera, "error " + error);
    }

    @Override
    public void onClosed(CameraDevice camera) {
        closed.countDown();
    }

    private void fail(CameraDevice camera, String why) {
        Log.w("SoakRecorder", "camera " + why + " (attempt " + attempt + ")");
        // cameraError is set only for the device already in holder. A failure before onOpened just
        // wakes the waiter, which finds holder empty.
        if (holder.value == camera) {
            cameraError.set(true);
        }
        camera.close();
        opened.countDown();
    }
}
