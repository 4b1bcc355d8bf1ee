/*
 * Camera open callback that publishes the opened device through a shared holder and signals
 * waiters through two latches. openLatch opens when the open attempt resolves, and closeLatch
 * opens when the device reports it has closed.
 */
package unnamed;

import android.hardware.camera2.CameraDevice;
import android.util.Log;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicBoolean;

public final class StartupStateCallback extends CameraDevice.StateCallback {
    public final AtomicBoolean cancelled;
    public final CountDownLatch closeLatch;
    public final Holder deviceHolder;
    public final CountDownLatch openLatch;

    public StartupStateCallback(AtomicBoolean cancelled, Holder deviceHolder, CountDownLatch openLatch, CountDownLatch closeLatch) {
        this.cancelled = cancelled;
        this.deviceHolder = deviceHolder;
        this.openLatch = openLatch;
        this.closeLatch = closeLatch;
    }

    @Override // android.hardware.camera2.CameraDevice.StateCallback
    public final void onClosed(CameraDevice cameraDevice) {
        cameraDevice.getClass();
        // Counts down on every close, including the closes issued by this callback itself.
        this.closeLatch.countDown();
    }

    @Override // android.hardware.camera2.CameraDevice.StateCallback
    public final void onDisconnected(CameraDevice cameraDevice) {
        cameraDevice.getClass();
        // Disconnect and error both close the device and release openLatch without filling the
        // holder, so a waiter finds no device there.
        cameraDevice.close();
        this.openLatch.countDown();
    }

    @Override // android.hardware.camera2.CameraDevice.StateCallback
    public final void onError(CameraDevice cameraDevice, int error) {
        cameraDevice.getClass();
        Log.w("StartupRamp", "camera error " + error);
        cameraDevice.close();
        this.openLatch.countDown();
    }

    @Override // android.hardware.camera2.CameraDevice.StateCallback
    public final void onOpened(CameraDevice cameraDevice) {
        cameraDevice.getClass();
        // If cancelled before the device arrives, the device is closed at once and openLatch is
        // not counted down, so the holder stays empty. Any exception from close is ignored.
        if (this.cancelled.get()) {
            try {
                cameraDevice.close();
                return;
            } catch (Throwable ignored) {
                return;
            }
        }
        this.deviceHolder.value = cameraDevice;
        this.openLatch.countDown();
    }
}
