/*
 * Bridges the asynchronous camera open to a waiting thread. The waiter shares timedOut, holder,
 * opened and latch with this callback. On success the device goes into holder and opened is set.
 * Every outcome counts the latch down, so the waiter wakes, unless the waiter has already given
 * up.
 */
package unnamed;

import android.hardware.camera2.CameraDevice;
import android.util.Log;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicBoolean;

/** Open callback for openCameraWithRetry: a device that opens after the caller gave up is closed. */
public final class CameraOpenCallback extends CameraDevice.StateCallback {
    public final AtomicBoolean timedOut;
    public final Holder holder;
    public final AtomicBoolean opened;
    public final CountDownLatch latch;
    public final String cameraId;
    public final int kind;

    public CameraOpenCallback(AtomicBoolean timedOut, Holder holder, AtomicBoolean opened, CountDownLatch latch, String cameraId, int kind) {
        this.timedOut = timedOut;
        this.holder = holder;
        this.opened = opened;
        this.latch = latch;
        this.cameraId = cameraId;
        this.kind = kind;
    }

    @Override
    public void onOpened(CameraDevice camera) {
        // The waiter set timedOut and no longer reads holder, so the late device is closed here.
        // Otherwise it would stay open with no owner. The latch is left alone because nobody waits
        // on it.
        if (timedOut.get()) {
            camera.close();
            return;
        }
        // holder and opened are set before countDown, so the woken waiter sees both.
        holder.value = camera;
        opened.set(true);
        latch.countDown();
    }

    @Override
    public void onDisconnected(CameraDevice camera) {
        Log.w("CodecProbe", "Camera " + cameraId + " disconnected while opening");
        // The device is closed and the latch counted down without setting opened, so the waiter
        // wakes and sees a failed open.
        camera.close();
        latch.countDown();
    }

    @Override
    public void onError(CameraDevice camera, int error) {
        Log.e("CodecProbe", "Camera " + cameraId + " open error " + error);
        // Same as a disconnect; the error code goes only to the log.
        camera.close();
        latch.countDown();
    }
}
