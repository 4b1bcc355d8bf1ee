/*
 * Holds the fixed settings of one camera-to-encoder recording run, along with counters that other
 * threads bump as frames move through capture, reading, feeding and encoding. recordError and
 * buildReport share the object lock, so a report never sees the error map half-written.
 * buildReport turns the settings, counters, errors, device state and event timeline into one JSON
 * payload wrapped in a ProbeOutcome.
 */
package unnamed;

import android.content.Context;
import android.util.Range;
import android.util.Size;

import java.util.Locale;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;
import java.util.concurrent.atomic.AtomicReference;

import org.json.JSONException;
import org.json.JSONObject;

public final class EncoderStats {
    public final String cameraId;
    public final String physicalId;
    public final Size frameSize;
    public final int frameRate;
    public final Range aeFpsRange;
    public final String mimeType;
    public final int bitrate;
    public final EventTrace timeline;

    // mutable stats
    public final AtomicInteger startedCount;
    public final AtomicInteger doneCount;
    public final AtomicInteger failedCount;
    public final AtomicInteger lostCount;
    public final AtomicInteger imageCount;
    public final AtomicInteger fedCount;
    public final AtomicInteger encodedCount;
    public final AtomicInteger starvedCount;
    public final AtomicInteger noImageCount;
    public final AtomicInteger feedThrewCount;
    public final AtomicLong copyTimeNanos;
    /**
     * Null until a capture failure is stored; the report writes JSON null in that case.
     */
    public final AtomicReference captureFailure;
    public volatile String cameraError;
    /**
     * Starts at -1 until a file index is assigned, and is reported as is.
     */
    public volatile int fileIndex;
    /**
     * Keyed by error name; guarded by this object's lock, since JSONObject itself is not
     * synchronized.
     */
    public final JSONObject errors;

    public EncoderStats(String cameraId, String physicalId, Size frameSize, int frameRate, Range aeFpsRange, String mimeType, int bitrate) {
        this.cameraId = cameraId;
        this.physicalId = physicalId;
        this.frameSize = frameSize;
        this.frameRate = frameRate;
        this.aeFpsRange = aeFpsRange;
        this.mimeType = mimeType;
        this.bitrate = bitrate;
        this.timeline = new EventTrace();
        this.startedCount = new AtomicInteger(0);
        this.doneCount = new AtomicInteger(0);
        this.failedCount = new AtomicInteger(0);
        this.lostCount = new AtomicInteger(0);
        this.imageCount = new AtomicInteger(0);
        this.fedCount = new AtomicInteger(0);
        this.encodedCount = new AtomicInteger(0);
        this.starvedCount = new AtomicInteger(0);
        this.noImageCount = new AtomicInteger(0);
        this.feedThrewCount = new AtomicInteger(0);
        this.copyTimeNanos = new AtomicLong(0);
        this.captureFailure = new AtomicReference((Object)null);
        this.fileIndex = -1;
        this.errors = new JSONObject();
    }

    /**
     * Stores "none" for a null throwable and "no message" for a null message; an IOException with
     * message "closed", for example, becomes "IOException: closed". A later error with the same
     * key replaces the earlier value in errors.
     */
    public final synchronized void recordError(String key, Throwable t) {
        try {
            String val = t == null ? "none" : t.getClass().getSimpleName() + ": " + (t.getMessage() != null ? t.getMessage() : "no message");
            this.timeline.addEntry(key, val);
            this.errors.put(key, val);
        } catch (JSONException e) {
            throw sneakyThrow(e);
        }
    }

    public final synchronized ProbeOutcome buildReport(Context ctx, String why, long bytesEncoded) {
        try {
            // Absent optional values are written as JSONObject.NULL, because put with a plain null
            // would remove the key instead of showing it as null.
            JSONObject payload = (new JSONObject()).put("why", why).put("path", "yuv-reader-codec").put("size", this.frameSize.getWidth() + "x" + this.frameSize.getHeight()).put("fps", this.frameRate).put("ae_fps", this.aeFpsRange.getLower() + "-" + this.aeFpsRange.getUpper()).put("mime", this.mimeType).put("bps", this.bitrate).put("cam", this.cameraId).put("phys", this.physicalId != null ? this.physicalId : JSONObject.NULL).put("bytes", bytesEncoded);
            // Each counter is read on its own, so counters updated concurrently need not add up
            // exactly at a single instant.
            JSONObject frames = (new JSONObject()).put("started", this.startedCount.get()).put("done", this.doneCount.get()).put("failed", this.failedCount.get()).put("lost", this.lostCount.get()).put("images", this.imageCount.get()).put("fed", this.fedCount.get()).put("encoded", this.encodedCount.get()).put("starved", this.starvedCount.get()).put("no_image", this.noImageCount.get()).put("feed_threw", this.feedThrewCount.get()).put("file", this.fileIndex);
            payload.put("frames", frames);
            payload.put("copy_ms", this.getAverageCopyMs());
            payload.put("capture_fail", this.captureFailure.get() != null ? this.captureFailure.get() : JSONObject.NULL);
            payload.put("cam_error", this.cameraError != null ? this.cameraError : JSONObject.NULL);
            // A copy, so errors recorded later by other threads don't touch the report.
            payload.put("errs", new JSONObject(this.errors.toString()));
            payload.put("env", DeviceInfo.collectDeviceState(ctx));
            payload.put("t", this.timeline.toJson());
            return new ProbeOutcome(false, bytesEncoded, why, payload, 16);
        } catch (JSONException e) {
            throw sneakyThrow(e);
        }
    }

    public final EventTrace getTimeline() { return this.timeline; }

    /**
     * Divides in long arithmetic before converting to milliseconds, so the per-frame average is
     * first truncated to whole nanoseconds; 25,000,007 ns over 10 fed frames gives 2,500,000 ns,
     * formatted "2.5". With no frames fed it returns "-" rather than dividing by zero.
     */
    public final String getAverageCopyMs() {
        return this.fedCount.get() == 0 ? "-" : String.format(Locale.US, "%.1f", new Object[]{this.copyTimeNanos.get() / this.fedCount.get() / 1.0E6D});
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // Generic erasure makes this cast a no-op, so the original checked exception propagates
        // unchanged; the declared return type only lets callers write throw sneakyThrow(e).
        throw (T) thrown;
    }
}
