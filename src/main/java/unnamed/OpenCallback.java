/*
 * Reports the outcome of one camera open to a thread waiting on openLatch, through shared holders.
 * Because device and ok are written before countDown, a thread that returns from await sees both
 * values. Disconnect and error close the camera and release the waiter without touching either
 * holder. closedLatch counts down only when the device reports that it has closed.
 */
package unnamed;

import android.hardware.camera2.CameraDevice;

import java.util.concurrent.CountDownLatch;

/** Open callback for lens planning: publishes the device and the flag before the latch; a late device is closed. */
public final class OpenCallback extends CameraDevice.StateCallback {
    public final java.util.concurrent.atomic.AtomicBoolean abandoned;
    public final Holder device;
    public final BooleanHolder ok;
    public final CountDownLatch openLatch;
    public final CountDownLatch closedLatch;
    public final int kind;

    public OpenCallback(java.util.concurrent.atomic.AtomicBoolean abandoned, Holder device, BooleanHolder ok, CountDownLatch openLatch, CountDownLatch closedLatch, int kind) {
        this.abandoned = abandoned;
        this.device = device;
        this.ok = ok;
        this.openLatch = openLatch;
        this.closedLatch = closedLatch;
        this.kind = kind;
    }

    @Override
    public void onOpened(CameraDevice camera) {
        // Checked first, so a device that arrives after the waiter gave up is closed instead of
        // being stored in device or reported through the latch.
        if (abandoned.get()) {
            camera.close();
            return;
        }
        device.value = camera;
        ok.value = true;
        openLatch.countDown();
    }

    @Override
    public void onClosed(CameraDevice camera) {
        closedLatch.countDown();
    }

    @Override
    public void onDisconnected(CameraDevice camera) {
        camera.close();
        openLatch.countDown();
    }

    @Override
    public void onError(CameraDevice camera, int error) {
        camera.close();
        openLatch.countDown();
    }
}
