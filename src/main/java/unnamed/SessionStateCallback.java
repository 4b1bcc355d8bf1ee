/*
 * Turns capture-session callbacks into latch signals, so a thread can block until a session is
 * configured or closed. On success the session is stored in the shared Holder before
 * configuredLatch is released. On failure the latch is released and the Holder is left unchanged,
 * so a waiter tells the two cases apart by whether the Holder was set. Every mode value takes the
 * same action in each callback.
 */
package unnamed;

import android.hardware.camera2.CameraCaptureSession;

import java.util.concurrent.CountDownLatch;

public final class SessionStateCallback extends CameraCaptureSession.StateCallback {
    public final int mode;
    /**
     * Gets the configured session; it is written before the count-down, so a thread returning from
     * configuredLatch.await sees it.
     */
    public final Holder state;
    public final CountDownLatch configuredLatch;
    /**
     * Released when the session closes, apart from configuredLatch.
     */
    public final CountDownLatch closedLatch;

    public SessionStateCallback(Holder state, CountDownLatch configuredLatch, CountDownLatch closedLatch, int mode) {
        this.mode = mode;
        this.state = state;
        this.configuredLatch = configuredLatch;
        this.closedLatch = closedLatch;
    }

    @Override
    public final void onClosed(CameraCaptureSession session) {
        session.getClass();
        int mode = this.mode;
        CountDownLatch closedLatch = this.closedLatch;
        switch (mode) {
            case 0:
                closedLatch.countDown();
                break;
            case 1:
                closedLatch.countDown();
                break;
            case 2:
                closedLatch.countDown();
                break;
            case 3:
                closedLatch.countDown();
                break;
            case 4:
                closedLatch.countDown();
                break;
            case 5:
                closedLatch.countDown();
                break;
            default:
                closedLatch.countDown();
        }
    }

    @Override
    public final void onConfigureFailed(CameraCaptureSession session) {
        session.getClass();
        int mode = this.mode;
        // configuredLatch is released on failure too, so a thread waiting for configuration does
        // not block forever.
        CountDownLatch configuredLatch = this.configuredLatch;
        switch (mode) {
            case 0:
                configuredLatch.countDown();
                break;
            case 1:
                configuredLatch.countDown();
                break;
            case 2:
                configuredLatch.countDown();
                break;
            case 3:
                configuredLatch.countDown();
                break;
            case 4:
                configuredLatch.countDown();
                break;
            case 5:
                configuredLatch.countDown();
                break;
            default:
                configuredLatch.countDown();
        }
    }

    @Override
    public final void onConfigured(CameraCaptureSession session) {
        session.getClass();
        int mode = this.mode;
        CountDownLatch configuredLatch = this.configuredLatch;
        Holder state = this.state;
        switch (mode) {
            case 0:
                state.value = session;
                configuredLatch.countDown();
                break;
            case 1:
                state.value = session;
                configuredLatch.countDown();
                break;
            case 2:
                state.value = session;
                configuredLatch.countDown();
                break;
            case 3:
                state.value = session;
                configuredLatch.countDown();
                break;
            case 4:
                state.value = session;
                configuredLatch.countDown();
                break;
            case 5:
                state.value = session;
                configuredLatch.countDown();
                break;
            default:
                state.value = session;
                configuredLatch.countDown();
        }
    }
}
