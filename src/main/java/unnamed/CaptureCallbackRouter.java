/*
 * Routes camera2 capture callbacks into shared counters, using the integer kind given at
 * construction to decide how target and extra are cast. Each callback switches on kind, casts
 * target to the expected type and increments the matching atomic counter, so callbacks arriving on
 * camera threads update shared state without locks. Started captures also count down a latch,
 * which lets a waiting thread block until enough frames have begun. Failures also store a one-line
 * description of the first failure in the target's reference slot.
 */
package unnamed;

import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CaptureFailure;
import android.hardware.camera2.CaptureRequest;
import android.hardware.camera2.TotalCaptureResult;
import android.view.Surface;

import androidx.annotation.NonNull;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;
import java.util.concurrent.atomic.AtomicReference;

/**
 * Shared {@link CameraCaptureSession.CaptureCallback} that updates the
 * capture counters of {@link SoakRun} (kind 0), {@link CaptureSession}
 * (kind 1) or {@link EncoderStats} (kind 3). Kind 2 only records the
 * first capture start time and counts started frames. For unhandled
 * kinds the callbacks fall through to the default implementation.
 */
public final class CaptureCallbackRouter extends CameraCaptureSession.CaptureCallback {

    /**
     * Selects the cast each callback applies; if target is not of the type the kind expects, the
     * first callback throws ClassCastException.
     */
    public final int kind;
    public final Object target;
    /**
     * Is a CountDownLatch for every kind except 2 in onCaptureStarted, and an AtomicInteger for
     * kind 2.
     */
    public final Object extra;

    public CaptureCallbackRouter(Object target, int kind, Object extra) {
        this.kind = kind;
        this.target = target;
        this.extra = extra;
    }

    @Override
    public final void onCaptureStarted(
            @NonNull CameraCaptureSession session,
            @NonNull CaptureRequest request,
            long timestamp,
            long frameNumber
    ) {
        // Any kind other than 0, 1 or 2 lands in the EncoderStats branch here, whereas the other
        // callbacks pass such kinds to the superclass.
        switch (kind) {
            case 0: {
                ((SoakRun) target).startedCount.incrementAndGet();
                ((CountDownLatch) extra).countDown();
                return;
            }
            case 1: {
                ((CaptureSession) target).framesStarted.incrementAndGet();
                ((CountDownLatch) extra).countDown();
                return;
            }
            // Only the first start sets the time, because compareAndSet succeeds only while the
            // stored value is still 0; later starts leave it unchanged and only bump the count.
            case 2: {
                ((AtomicLong) target).compareAndSet(0, System.nanoTime());
                ((AtomicInteger) extra).incrementAndGet();
                return;
            }
            default: {
                ((EncoderStats) target).startedCount.incrementAndGet();
                ((CountDownLatch) extra).countDown();
                return;
            }
        }
    }

    @Override
    public void onCaptureCompleted(
            @NonNull CameraCaptureSession session,
            @NonNull CaptureRequest request,
            @NonNull TotalCaptureResult result
    ) {
        // Kind 2 and any other unlisted kind reach the superclass here, so for kind 2 only starts
        // are tracked.
        switch (kind) {
            case 0: {
                ((SoakRun) target).doneCount.incrementAndGet();
                return;
            }
            case 1: {
                ((CaptureSession) target).framesDone.incrementAndGet();
                return;
            }
            case 3: {
                ((EncoderStats) target).doneCount.incrementAndGet();
                return;
            }
            default: {
                super.onCaptureCompleted(session, request, result);
                return;
            }
        }
    }

    @Override
    public void onCaptureFailed(
            @NonNull CameraCaptureSession session,
            @NonNull CaptureRequest request,
            @NonNull CaptureFailure failure
    ) {
        switch (kind) {
            case 0: {
                SoakRun s = (SoakRun) target;
                s.failedCount.incrementAndGet();
                AtomicReference<String> slot = s.captureFailure;
                // For a failure with reason 0, no image captured and frame number 42, this builds
                // "reason=0 img=false f=42".
                String val = "reason=" + failure.getReason()
                        + " img=" + failure.wasImageCaptured()
                        + " f=" + failure.getFrameNumber();
                // Keeps the first description: the loop ends once compareAndSet stores val or once
                // another failure has already filled the slot, so later failures never overwrite
                // it.
                while (!slot.compareAndSet(null, val) && slot.get() == null) {}
                return;
            }
            case 1: {
                CaptureSession s = (CaptureSession) target;
                s.framesFailed.incrementAndGet();
                AtomicReference<String> slot = s.captureError;
                String val = "reason=" + failure.getReason()
                        + " img=" + failure.wasImageCaptured()
                        + " f=" + failure.getFrameNumber();
                // Same first-wins rule as kind 0, applied to the session's error slot.
                while (!slot.compareAndSet(null, val) && slot.get() == null) {}
                return;
            }
            case 3: {
                EncoderStats s = (EncoderStats) target;
                s.failedCount.incrementAndGet();
                AtomicReference<String> slot = s.captureFailure;
                String val = "reason=" + failure.getReason()
                        + " img=" + failure.wasImageCaptured()
                        + " f=" + failure.getFrameNumber();
                // Same first-wins rule, applied to the encoder stats' failure slot.
                while (!slot.compareAndSet(null, val) && slot.get() == null) {}
                return;
            }
            default: {
                super.onCaptureFailed(session, request, failure);
                return;
            }
        }
    }

    /**
     * The Surface parameter is named target and shadows the field, so the counter casts use
     * this.target while the super call passes the lost Surface.
     */
    @Override
    public void onCaptureBufferLost(
            @NonNull CameraCaptureSession session,
            @NonNull CaptureRequest request,
            @NonNull Surface target,
            long frameNumber
    ) {
        switch (kind) {
            case 0: {
                ((SoakRun) this.target).lostCount.incrementAndGet();
                return;
            }
            case 1: {
                ((CaptureSession) this.target).framesLost.incrementAndGet();
                return;
            }
            case 3: {
                ((EncoderStats) this.target).lostCount.incrementAndGet();
                return;
            }
            default: {
                super.onCaptureBufferLost(session, request, target, frameNumber);
                return;
            }
        }
    }
}
