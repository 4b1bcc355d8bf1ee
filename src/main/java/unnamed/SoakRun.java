/*
 * Collects the capture and encode counters, camera and capture failures, error notes and an event
 * trace for one soak run, then turns them into a JSON report inside a ProbeOutcome. The counters
 * are atomics and the two string fields are volatile, so they can be updated from camera and codec
 * threads. recordError and buildReport are synchronized on the instance, so a report never sees an
 * error note half-recorded.
 */
package unnamed;

import android.content.Context;
import android.util.Range;
import android.util.Size;

import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Counters, events and error notes for one soak run, turned into a JSON report.
 */
public final class SoakRun {
    /**
     * Configuration of the run, copied into the report as given.
     */
    public final String cameraId, physicalCameraId;
    public final Size frameSize;
    public final int fps;
    public final Range fpsRange;
    public final String mimeType;
    public final int bitrate;
    /** This run's events. */
    public final EventTrace log = new EventTrace();
    /** Error notes keyed by tag. */
    public final JSONObject errors = new JSONObject();
    /**
     * Per-frame counters that are read once each, at report time; the report does not read them
     * together as one snapshot.
     */
    public final AtomicInteger startedCount   = new AtomicInteger(0);
    public final AtomicInteger doneCount      = new AtomicInteger(0);
    public final AtomicInteger failedCount    = new AtomicInteger(0);
    public final AtomicInteger lostCount      = new AtomicInteger(0);
    public final AtomicInteger imageCount     = new AtomicInteger(0);
    public final AtomicInteger fedCount       = new AtomicInteger(0);
    public final AtomicInteger encodedCount   = new AtomicInteger(0);
    public final AtomicInteger rejectedCount  = new AtomicInteger(0);
    public final AtomicInteger rawOutCount    = new AtomicInteger(0);
    public final AtomicBoolean formatChanged  = new AtomicBoolean(false);
    public final AtomicReference<String> captureFailure = new AtomicReference<>(null);
    /**
     * Stays -1 until a file index is assigned, and the report shows -1 in that case.
     */
    public volatile int fileIndex            = -1;
    /**
     * Volatile so a value set from a camera thread is seen by buildReport.
     */
    public volatile String cameraError;

    /** Record an issue under {@code tag}, both in the event trace and in the {@code errors} JSON. */
    public synchronized void recordError(String tag, Throwable e) {
        // A null throwable is recorded as "none", and a missing message as "no message".
        String msg = e == null ? "none"
                : e.getClass().getSimpleName() + ": " + (e.getMessage() == null ? "no message" : e.getMessage());
        log.addEntry(tag, msg);
        // The same tag overwrites its earlier note in errors, while the event trace keeps every
        // entry.
        try { errors.put(tag, e == null ? "none"
                : e.getClass().getSimpleName() + ": " + (e.getMessage() == null ? "no message" : e.getMessage())); }
        catch (JSONException ex) { throw sneakyThrow(ex); }
    }

    public SoakRun(String camId, String physCamId, Size sz, int fps, Range fpsRange,
            String mime, int bitrate) {
        this.cameraId = camId; this.physicalCameraId = physCamId; this.frameSize = sz;
        this.fps = fps; this.fpsRange = fpsRange; this.mimeType = mime; this.bitrate = bitrate;
    }

    public synchronized ProbeOutcome buildReport(Context ctx, String why, long bytes) {
        try {
            String captureFail = captureFailure.get();
            String camError = cameraError;
            // phys, capture_fail and cam_error become JSON null when absent, so the keys are
            // always present.
            JSONObject rep = new JSONObject()
                    .put("why", why).put("path", "imagewriter-codec")
                    .put("size", frameSize.getWidth() + "x" + frameSize.getHeight()).put("fps", fps)
                    .put("ae_fps", fpsRange.getLower() + "-" + fpsRange.getUpper())
                    .put("mime", mimeType).put("bps", bitrate)
                    .put("cam", cameraId).put("phys", physicalCameraId != null ? physicalCameraId : JSONObject.NULL)
                    .put("bytes", bytes)
                    .put("frames", new JSONObject()
                            .put("started", startedCount.get()).put("done", doneCount.get())
                            .put("failed", failedCount.get()).put("lost", lostCount.get())
                            .put("images", imageCount.get()).put("fed", fedCount.get())
                            .put("encoded", encodedCount.get()).put("rejected", rejectedCount.get())
                            .put("raw_out", rawOutCount.get()).put("format_changed", formatChanged.get())
                            .put("file", fileIndex))
                    .put("capture_fail", captureFail != null ? captureFail : JSONObject.NULL)
                    .put("cam_error", camError != null ? camError : JSONObject.NULL)
                    .put("errs", new JSONObject(errors.toString())) // a copy: later errors don't touch the report
                    .put("env", DeviceInfo.collectDeviceState(ctx))
                    .put("t", log.toJson());
            return new ProbeOutcome(false, bytes, why, rep, 16);
        } catch (JSONException ex) {
            throw sneakyThrow(ex);
        }
    }

    public final EventTrace getLog() {
        return log;
    }

    /** Rethrows a checked exception without declaring it. */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The unchecked cast is erased at runtime, so the checked exception propagates undeclared.
        // This method never returns normally; its return type only lets callers write throw.
        throw (T) thrown;
    }
}
