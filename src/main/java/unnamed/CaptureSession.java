/*
 * Holds one camera capture run's settings, plus live counters and error slots that other threads
 * update through atomics and volatiles while the run goes on. recordError logs each failure both
 * in the event trace and in the errors object under the same key. toJson then snapshots settings,
 * counters, error slots, device state and the trace into a new JSON report.
 */
package unnamed;

import android.content.Context;
import android.util.Range;
import android.util.Size;

import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

import org.json.JSONException;
import org.json.JSONObject;

public final class CaptureSession {

    public final String cameraId;
    public final String physicalId;
    public final Size size;
    public final int fps;
    public final Range<Integer> aeFpsRange;
    public final int encoder;
    public final int bitrate;

    public final EventTrace timeline;

    /**
     * Counters are atomic so other threads can bump them without locking; toJson reads each once,
     * so the four values may come from slightly different moments.
     */
    public final AtomicInteger framesStarted = new AtomicInteger(0);
    public final AtomicInteger framesDone = new AtomicInteger(0);
    public final AtomicInteger framesFailed = new AtomicInteger(0);
    public final AtomicInteger framesLost = new AtomicInteger(0);

    /**
     * Error and info slots start null; toJson writes JSONObject.NULL for any still unset.
     */
    public final AtomicReference<String> captureError = new AtomicReference<String>(null);
    public volatile String cameraError = null;
    public final AtomicReference<String> recordError = new AtomicReference<String>(null);
    public final AtomicReference<String> recordInfo = new AtomicReference<String>(null);

    /**
     * Stays -1 until setFileIndex is called; it is reported as frames.file.
     */
    public volatile int fileIndex = -1;

    /**
     * Filled by recordError, where a repeated key overwrites the earlier message.
     */
    public final JSONObject errors = new JSONObject();

    public CaptureSession(
            String cameraId, String physicalId, Size size, int fps,
            Range<Integer> aeFpsRange, int encoder, int bitrate) {
        cameraId.getClass();
        this.cameraId = cameraId;
        this.physicalId = physicalId;
        this.size = size;
        this.fps = fps;
        this.aeFpsRange = aeFpsRange;
        this.encoder = encoder;
        this.bitrate = bitrate;
        this.timeline = new EventTrace();
    }

    /**
     * Builds a fresh JSON report of this session's settings, frame counters and errors.
     */
    public final JSONObject toJson(Context context, String why, long elapsedMs) throws JSONException {
        why.getClass();

        // Size is written as width x height, e.g. 1920x1080, and the AE range as lower-upper, e.g.
        // 15-30; a null physicalId becomes JSONObject.NULL.
        final JSONObject json = new JSONObject()
                .put("why", why)
                .put("size", size.getWidth() + "x" + size.getHeight())
                .put("fps", fps)
                .put("ae_fps", aeFpsRange.getLower() + "-" + aeFpsRange.getUpper())
                .put("enc", encoder)
                .put("bps", bitrate)
                .put("cam", cameraId)
                .put("phys", physicalId != null ? physicalId : JSONObject.NULL)
                .put("bytes", elapsedMs)
                .put("frames", new JSONObject()
                        .put("started", framesStarted.get())
                        .put("done", framesDone.get())
                        .put("failed", framesFailed.get())
                        .put("lost", framesLost.get())
                        .put("file", fileIndex));

        // Each shared value is read once so the null check and the stored value agree.
        final String captureFail = captureError.get();
        json.put("capture_fail", captureFail != null ? captureFail : JSONObject.NULL);
        final String camError = cameraError;
        json.put("cam_error", camError != null ? camError : JSONObject.NULL);
        final String recError = recordError.get();
        json.put("rec_error", recError != null ? recError : JSONObject.NULL);
        final String recInfo = recordInfo.get();
        // errs holds this session's own errors object rather than a copy, so later recordError
        // calls also show in a report already built.
        return json
                .put("rec_info", recInfo != null ? recInfo : JSONObject.NULL)
                .put("errs", errors)
                .put("env", DeviceInfo.collectDeviceState(context))
                .put("t", timeline.toJson());
    }

    public final void recordError(String key, Throwable t) throws JSONException {
        // A null throwable is stored as none; otherwise the simple class name and message, e.g.
        // IOException: no message when getMessage is null. The trace entry is written first, so a
        // JSONException from put leaves it in place.
        timeline.addEntry(key, t == null ? "none" : t.getClass().getSimpleName() + ": " +
                (t.getMessage() == null ? "no message" : t.getMessage()));
        errors.put(key, t == null ? "none" : t.getClass().getSimpleName() +
                ": " + (t.getMessage() == null ? "no message" : t.getMessage()));
    }

    public final String getCameraError() {
        return cameraError;
    }

    public final AtomicReference<String> getCaptureError() {
        return captureError;
    }

    public final EventTrace getTimeline() {
        return timeline;
    }

    public final void setFileIndex(int fileIndex) {
        this.fileIndex = fileIndex;
    }
}
