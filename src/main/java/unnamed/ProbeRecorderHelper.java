/*
 * Static helpers around a camera recording probe. runProbe builds a CameraProbe and passes it,
 * with a byte estimate from bit rate and duration, to LensProbeCompat. stopRecorder stops a
 * MediaRecorder on a separate thread under a time limit. releaseResources tears down the session,
 * recorder, camera device and handler thread in a fixed order. countFrames and the two size
 * helpers work on the recorded output and on frame rates. createResult turns the recorded size and
 * an optional error into a ProbeOutcome.
 */
package unnamed;

import android.content.Context;
import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraDevice;
import android.hardware.camera2.CameraManager;
import android.hardware.camera2.params.StreamConfigurationMap;
import android.media.MediaExtractor;
import android.media.MediaRecorder;
import android.os.HandlerThread;
import android.util.Log;
import android.util.Range;
import android.util.Size;

import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

import org.json.JSONException;

public final class ProbeRecorderHelper {
    public static final List probeNames = CollectionUtils.listOf(new String[]{"probe", "yuvprobe", "iwprobe"});

    /**
     * Uses flags.getSize() as the length in both branches. A null error gives a success outcome
     * with no error data. A non-null error also attaches the capture session's JSON report built
     * from that error and length.
     */
    public static final ProbeOutcome createResult(Flags flags, CaptureSession captureSession, Context context, String error) throws JSONException {
        long length = flags.getSize();
        if (error == null) {
            return new ProbeOutcome(true, length, null, null, 24);
        }
        return new ProbeOutcome(false, length, error, captureSession.toJson(context, error, length), 16);
    }

    /**
     * Teardown order: stop repeating, release the recorder, close the session, wait for
     * sessionLatch, close the device taken from the holder, optionally wait for closeLatch, then
     * quit the thread. Each await is capped at 2 seconds and its timeout result is ignored, so
     * teardown proceeds even if a latch never opens. InterruptedException from either await
     * propagates.
     */
    public static final void releaseResources(Holder holder, BooleanHolder booleanHolder, CountDownLatch closeLatch, HandlerThread thread, MediaRecorder recorder, CameraCaptureSession session, CountDownLatch sessionLatch) throws InterruptedException {
        if (session != null) {
            // Failures here are swallowed so that the recorder is still released.
            try {
                session.stopRepeating();
            } catch (Throwable ignored) {
            }
        }
        try {
            recorder.release();
        } catch (Throwable ignored2) {
        }
        if (session != null) {
            session.close();
        }
        TimeUnit timeUnit = TimeUnit.SECONDS;
        if (sessionLatch != null) {
            sessionLatch.await(2L, timeUnit);
        }
        // The holder may be empty, for example when the device never opened, and then no close is
        // issued.
        CameraDevice cameraDevice = (CameraDevice) holder.value;
        if (cameraDevice != null) {
            cameraDevice.close();
        }
        // closeLatch is waited on only when the flag is set; otherwise the device close is not
        // waited for.
        if (booleanHolder.value) {
            closeLatch.await(2L, timeUnit);
        }
        // quitSafely lets messages already due on the looper run before the thread stops.
        thread.quitSafely();
    }

    /**
     * Counts samples of the first track whose MIME type starts with "video/". Returns 0 when there
     * is no such track or when any step throws. The extractor is released in finally either way.
     */
    public static int countFrames(Flags flags) {
        MediaExtractor mediaExtractor = new MediaExtractor();
        try {
            flags.setDataSource(mediaExtractor);
            int trackCount = mediaExtractor.getTrackCount();
            int i = 0;
            int videoTrack = -1;
            while (true) {
                if (i >= trackCount) {
                    break;
                }
                String string = mediaExtractor.getTrackFormat(i).getString("mime");
                if (string != null && string.startsWith("video/")) {
                    videoTrack = i;
                    break;
                }
                i++;
            }
            if (videoTrack < 0) {
                return 0;
            }
            mediaExtractor.selectTrack(videoTrack);
            int frames = 0;
            while (true) {
                // getSampleTime is negative once no sample is left, so a track with no samples
                // yields 0.
                if (mediaExtractor.getSampleTime() < 0) {
                    break;
                }
                frames++;
                if (!mediaExtractor.advance()) {
                    break;
                }
            }
            return frames;
        } catch (Throwable t) {
            Log.w("ProbeRecorder", "frameCount failed", t);
            return 0;
        } finally {
            try {
                mediaExtractor.release();
            } catch (Throwable ignored) {
            }
        }
    }

    public static int computeBatchSize(int total, int rate, long durationMs) {
        // Computes half the number of frames expected in durationMs at rate. The multiplication is
        // done in long arithmetic before the cast. For example, 30 and 1200 ms give 36000/1000 =
        // 36, then 18.
        int batch = (int) (rate * durationMs / 1000L / 2L);
        if (batch < 1) {
            batch = 1;
        }
        // The result is also capped at half of total, with a floor of 1. With total 10 and a batch
        // of 18 the result is 5; with total 1 the half is 0, so the result is 1.
        int half = total / 2;
        return Math.min(batch, half >= 1 ? half : 1);
    }

    public static ProbeOutcome runProbe(Context context, CameraManager cameraManager, String cameraId, String label, Size size, int format, Range fpsRange, int frameRate, int bitRate, long durationMs, boolean enabled) throws JSONException {
        // Throws NullPointerException early when cameraId is null.
        cameraId.getClass();
        return LensProbeCompat.runProbe(context, LensProbeCompat.estimateBytes(bitRate, durationMs), new CameraProbe(context, cameraManager, cameraId, label, size, format, fpsRange, frameRate, bitRate, durationMs, enabled));
    }

    // Bit 0x200 of mask picks 2000 ms instead of 1200 ms; bit 0x400 clears the flag.
    public static ProbeOutcome runProbeWithDefaults(Context context, CameraManager cameraManager, String cameraId, String label, Size size, int format, Range fpsRange, int frameRate, int bitRate, int mask) throws JSONException {
        return runProbe(context, cameraManager, cameraId, label, size, format, fpsRange, frameRate, bitRate, (mask & 0x200) != 0 ? 2000L : 1200L, (mask & 0x400) == 0);
    }

    /**
     * Requires an exact width and height match among the output sizes for format. Returns false
     * when the configuration map or size array is null, or when looking up the characteristics or
     * sizes throws, for example for an unknown camera id.
     */
    public static boolean supportsOutputSize(CameraManager cameraManager, String cameraId, Size size, int format) {
        Object result;
        try {
            StreamConfigurationMap map = cameraManager.getCameraCharacteristics(cameraId)
                    .get(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP);
            boolean found = false;
            if (map != null) {
                Size[] outputSizes = map.getOutputSizes(format);
                if (outputSizes != null) {
                    for (Size candidate : outputSizes) {
                        if (candidate.getWidth() == size.getWidth() && candidate.getHeight() == size.getHeight()) {
                            found = true;
                            break;
                        }
                    }
                }
            }
            result = found;
        } catch (Throwable t) {
            result = new Failure(t);
        }
        Boolean fallback = Boolean.FALSE;
        return (Boolean) (result instanceof Failure ? fallback : result);
    }

    public static int computeSampleCount(int rate, long durationMs) {
        // Computes a quarter of the frames expected in durationMs, with a minimum of 1. For
        // example, 30 and 2000 ms give 60000/1000 = 60, then 15; 1 and 1000 ms give 0, which
        // becomes 1.
        int count = (int) (rate * durationMs / 1000L / 4L);
        if (count < 1) {
            return 1;
        }
        return count;
    }

    /**
     * Returns null on success, "STOP_TIMEOUT" if the task thread does not open the latch within 4
     * seconds, and "STOP_THREW" otherwise, after recording the error the task left in the
     * reference. Each path adds a "stop" entry to the session timeline, except the error path,
     * which records through recordError.
     */
    public static String stopRecorder(MediaRecorder mediaRecorder, CaptureSession captureSession) throws InterruptedException, JSONException {
        AtomicBoolean atomicBoolean = new AtomicBoolean(false);
        AtomicReference atomicReference = new AtomicReference<>(null);
        CountDownLatch countDownLatch = new CountDownLatch(1);
        EventTrace eventTrace = captureSession.timeline;
        eventTrace.addEntry("stop", "enter");
        new Thread(new RecorderTask(atomicBoolean, atomicReference, countDownLatch, mediaRecorder, 1), "ProbeRecStop").start();
        // On timeout the "ProbeRecStop" thread is not interrupted and keeps the recorder; this
        // method does not touch the recorder again.
        if (!countDownLatch.await(4L, TimeUnit.SECONDS)) {
            Log.w("ProbeRecorder", "recorder stop/release timed out; abandoning instance");
            eventTrace.addEntry("stop", "timeout");
            return "STOP_TIMEOUT";
        }
        if (atomicBoolean.get()) {
            eventTrace.addEntry("stop", "ok");
            return null;
        }
        captureSession.recordError("stop", (Throwable) atomicReference.get());
        return "STOP_THREW";
    }
}
