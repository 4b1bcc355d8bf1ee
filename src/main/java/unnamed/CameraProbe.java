/*
 * Records one test clip at a given size, rate and encoder and returns a ProbeOutcome with a
 * verdict and a JSON timeline. record checks the permission and the temp sink, then prepares a
 * surface-fed MediaRecorder. Next it opens the camera on a private handler thread and configures a
 * session over the recorder surface and an optional YUV reader. It starts recording and runs the
 * repeating request for durationMillis, sampling counters into cs.timeline. Each failed step
 * returns early with its own reason. The finally block always hands the device, session, recorder
 * and thread to ProbeRecorderHelper.releaseResources.
 */
package unnamed;

import android.content.Context;
import android.graphics.ImageFormat;
import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CameraDevice;
import android.hardware.camera2.CameraManager;
import android.hardware.camera2.CaptureRequest;
import android.media.ImageReader;
import android.media.MediaRecorder;
import android.os.Handler;
import android.os.HandlerThread;
import android.util.Log;
import android.util.Range;
import android.util.Size;
import android.view.Surface;

import java.util.ArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Records a short clip with MediaRecorder fed by the camera through its input surface (the default
 * path for HEVC and AVC). With a preview, a small YUV reader streams beside the recorder, as some
 * HALs only record alongside a preview.
 */
public final class CameraProbe implements Transformer {
    public final Context context;
    public final CameraManager cameraManager;
    public final String cameraId;
    public final String physicalId;
    public final Size size;
    public final int frameRate;
    public final Range fpsRange;
    /** A MediaRecorder.VideoEncoder value (2 AVC, 5 HEVC). */
    public final int videoEncoder;
    public final int bitRate;
    public final long durationMillis;
    public final boolean withPreview;

    public CameraProbe(Context context, CameraManager cameraManager, String cameraId, String physicalId, Size size, int frameRate, Range fpsRange, int videoEncoder, int bitRate, long durationMillis, boolean withPreview) {
        this.context = context;
        this.cameraManager = cameraManager;
        this.cameraId = cameraId;
        this.physicalId = physicalId;
        this.size = size;
        this.frameRate = frameRate;
        this.fpsRange = fpsRange;
        this.videoEncoder = videoEncoder;
        this.bitRate = bitRate;
        this.durationMillis = durationMillis;
        this.withPreview = withPreview;
    }

    /**
     * temp is the Flags sink. Checked exceptions from record are wrapped in RuntimeException, and
     * unchecked ones are rethrown as they are, since transform declares none.
     */
    @Override
    public Object transform(Object temp) {
        try {
            return record((Flags) temp);
        } catch (RuntimeException e) {
            throw e;
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Every exit builds its outcome here from the sink, the timeline and the reason; a null why is
     * the passing verdict.
     */
    private ProbeOutcome result(CaptureSession cs, Flags sink, String why) throws Exception {
        return ProbeRecorderHelper.createResult(sink, cs, context, why);
    }

    private ProbeOutcome record(Flags sink) throws Exception {
        TimeUnit unit = TimeUnit.SECONDS;
        CaptureSession cs = new CaptureSession(cameraId, physicalId, size, frameRate, fpsRange, videoEncoder, bitRate);
        // Permission and sink are checked before any thread, recorder or device exists, so these
        // two returns leave nothing to release.
        if (LensProbeCompat.checkPermission(context, "android.permission.CAMERA") != 0) {
            cs.timeline.addEntry("permission", "denied");
            return new ProbeOutcome(false, 0L, "NO_PERMISSION", cs.toJson(context, "NO_PERMISSION", 0L), 16);
        }
        if (sink == null) {
            cs.timeline.addEntry("temp_file", "failed");
            return new ProbeOutcome(false, 0L, "NO_TEMP_FILE", cs.toJson(context, "NO_TEMP_FILE", 0L), 16);
        }
        cs.timeline.addEntry("configure", size.getWidth() + "x" + size.getHeight() + "@" + frameRate + " enc=" + videoEncoder + " " + bitRate / 1000000 + "Mbps" + (withPreview ? " +preview" : ""));
        // Camera, session and capture callbacks all run on this thread. The awaits below block
        // only the calling thread, so the callbacks can still run.
        HandlerThread thread = new HandlerThread("ProbeRecCam");
        thread.start();
        Handler handler = new Handler(thread.getLooper());
        MediaRecorder recorder = CodecProbe.createRecorder(context);
        Holder deviceHolder = new Holder();
        BooleanHolder opened = new BooleanHolder();
        CountDownLatch closed = new CountDownLatch(1);
        CameraCaptureSession session = null;
        CountDownLatch sessionClosed = null;
        ImageReader preview = null;
        // Every return below, and every throw, passes through the finally block that releases what
        // was acquired.
        try {
            try {
                recorder.setOnInfoListener(new RecorderInfoListener(cs));
                // MediaRecorder needs this order: source, output format, the sink's output
                // settings, encoder and its parameters, then prepare. Setting these out of order
                // throws IllegalStateException.
                recorder.setVideoSource(MediaRecorder.VideoSource.SURFACE);
                recorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
                sink.configureRecorder(recorder);
                recorder.setVideoEncoder(videoEncoder);
                recorder.setVideoEncodingBitRate(bitRate);
                recorder.setVideoFrameRate(frameRate);
                recorder.setVideoSize(size.getWidth(), size.getHeight());
                // The same 2 s of slack and byte budget the sink was chosen for.
                recorder.setMaxDuration((int) (durationMillis + 2000L));
                recorder.setMaxFileSize(LensProbeCompat.estimateBytes(bitRate, durationMillis));
                recorder.prepare();
            } catch (Throwable t) {
                cs.recordError("prepare", t);
                return result(cs, sink, "PREPARE");
            }
            cs.timeline.addEntry("prepare", "ok");
            CountDownLatch openLatch = new CountDownLatch(1);
            // Passed to the open callback and set when the wait below gives up, so a later open
            // can be told apart from one still wanted.
            AtomicBoolean abandoned = new AtomicBoolean(false);
            cs.timeline.addEntry("open", physicalId == null ? cameraId : cameraId + "/" + physicalId);
            try {
                cameraManager.openCamera(cameraId, new ProbeCameraCallback(abandoned, deviceHolder, opened, openLatch, cs, closed, 1), handler);
            } catch (Throwable t) {
                cs.recordError("open", t);
                return result(cs, sink, "OPEN_THREW");
            }
            // Waits up to 5 s. A timeout, a callback that counted down without opening, and an
            // empty holder all end as OPEN_FAILED. When the callback recorded a cameraError, it
            // replaces "timeout" in the timeline.
            if (!openLatch.await(5L, unit) || !opened.value || deviceHolder.value == null) {
                abandoned.set(true);
                cs.timeline.addEntry("open", cs.cameraError == null ? "timeout" : cs.cameraError);
                return result(cs, sink, "OPEN_FAILED");
            }
            // The recorder's input surface always comes first in the target list.
            CameraDevice device = (CameraDevice) deviceHolder.value;
            ArrayList<Surface> surfaces = new ArrayList<>();
            surfaces.add(recorder.getSurface());
            if (withPreview) {
                // A 640x480 YUV_420_888 reader holding up to 4 images, streamed beside the
                // recorder only when withPreview is set.
                preview = ImageReader.newInstance(640, 480, ImageFormat.YUV_420_888, 4);
                preview.setOnImageAvailableListener(new ImageRecordListener(new AtomicLong(), new AtomicLong(), new AtomicInteger(), 1), handler);
                surfaces.add(preview.getSurface());
            }
            CountDownLatch configured = new CountDownLatch(1);
            sessionClosed = new CountDownLatch(1);
            Holder sessionHolder = new Holder();
            DeviceCapabilityUtils.createCaptureSessionCompat(device, surfaces, physicalId, handler, new SessionStateCallback(sessionHolder, configured, sessionClosed, 1));
            if (!configured.await(5L, unit) || sessionHolder.value == null) {
                // A latch that has already counted down means the session callback reported a
                // failed configure. Otherwise the 5 s wait ran out.
                cs.timeline.addEntry("session", configured.getCount() == 0L ? "configure_failed" : "timeout");
                // No session exists, so releaseResources gets neither a session nor a latch to
                // wait on for it.
                sessionClosed = null;
                return result(cs, sink, "SESSION_CONFIG");
            }
            cs.timeline.addEntry("session", "configured");
            session = (CameraCaptureSession) sessionHolder.value;
            // TEMPLATE_RECORD with CONTROL_MODE 1 (auto) and AE mode 1 (on). The AE target range
            // is pinned to fpsRange so exposure keeps to the requested rate.
            CaptureRequest.Builder builder = device.createCaptureRequest(CameraDevice.TEMPLATE_RECORD);
            for (Surface s : surfaces) {
                builder.addTarget(s);
            }
            builder.set(CaptureRequest.CONTROL_MODE, 1);
            builder.set(CaptureRequest.CONTROL_AE_MODE, 1);
            builder.set(CaptureRequest.CONTROL_AE_TARGET_FPS_RANGE, fpsRange);
            try {
                // Started before the repeating request, so frames reaching its surface find a
                // running encoder.
                recorder.start();
            } catch (Throwable t) {
                cs.recordError("start", t);
                return result(cs, sink, "START_FAILED");
            }
            cs.timeline.addEntry("start", "ok");
            CountDownLatch firstFrame = new CountDownLatch(1);
            try {
                session.setRepeatingRequest(builder.build(), new CaptureCallbackRouter(cs, 1, firstFrame), handler);
            } catch (Throwable t) {
                cs.recordError("request", t);
                // The recorder is running from here on, so this and each later early return stop
                // it first.
                ProbeRecorderHelper.stopRecorder(recorder, cs);
                return result(cs, sink, "REPEATING_REQUEST");
            }
            // Allows 6 s for the capture callback router to count down firstFrame. The
            // failed-frame count is logged to show whether captures failed or simply never
            // arrived.
            if (!firstFrame.await(6L, unit)) {
                cs.timeline.addEntry("first_frame", "timeout failed=" + cs.framesFailed.get());
                ProbeRecorderHelper.stopRecorder(recorder, cs);
                return result(cs, sink, "NO_FRAMES");
            }
            cs.timeline.addEntry("first_frame", null);
            // Sleeps in steps of at most 500 ms and logs bytes and started/done/failed frame
            // counts after each. Example: 1200 ms runs 500, 500 and 200.
            for (long elapsed = 0L; elapsed < durationMillis; ) {
                long step = Math.min(500L, durationMillis - elapsed);
                Thread.sleep(step);
                elapsed += step;
                cs.timeline.addEntry("sample", "b=" + sink.getSize() + " s=" + cs.framesStarted.get() + " d=" + cs.framesDone.get() + " f=" + cs.framesFailed.get());
            }
            try {
                // Failure to stop the request is ignored; the recorder is stopped either way.
                session.stopRepeating();
            } catch (Throwable ignored) {
            }
            // Null on a clean stop, otherwise a reason code that becomes the verdict unless no
            // frames started.
            String stopError = ProbeRecorderHelper.stopRecorder(recorder, cs);
            if ("STOP_TIMEOUT".equals(stopError)) {
                // The stuck recorder belongs to its stop thread now.
                recorder = null;
            }
            long bytes = sink.getSize();
            int started = cs.framesStarted.get();
            int minFileFrames = ProbeRecorderHelper.computeBatchSize(started, frameRate, durationMillis);
            // The frame count of the written file, or -1 when the sink is empty.
            cs.setFileIndex(bytes > 0L ? ProbeRecorderHelper.countFrames(sink) : -1);
            String verdict;
            // Checks run from the most to the least basic: no frames at all, a stop error, a file
            // under 64 KiB, then too few started frames or file frames. Null means the clip
            // passed.
            if (started == 0) {
                verdict = "NO_FRAMES";
            } else if (stopError != null) {
                verdict = stopError;
            } else if (bytes < 65536L) {
                verdict = "SHORT_FILE";
            } else if (started < ProbeRecorderHelper.computeSampleCount(frameRate, durationMillis) || cs.fileIndex < minFileFrames) {
                verdict = "FEW_FRAMES";
            } else {
                verdict = null;
            }
            Log.d("ProbeRecorder", "record " + size.getWidth() + "x" + size.getHeight() + " enc=" + videoEncoder + " -> " + (verdict == null ? "OK" : verdict) + " (bytes=" + bytes + " fileFrames=" + cs.fileIndex + "/" + minFileFrames + " started=" + started + ")");
            cs.timeline.addEntry("verdict", (verdict == null ? "OK" : verdict) + " bytes=" + bytes + " file_frames=" + cs.fileIndex + " min=" + minFileFrames);
            return result(cs, sink, verdict);
        } catch (Throwable t) {
            cs.recordError("unexpected", t);
            return result(cs, sink, "RECORDER_ERROR");
        } finally {
            // Runs on every path. Anything never created is passed on as null, and recorder is
            // null after a stop timeout.
            ProbeRecorderHelper.releaseResources(deviceHolder, opened, closed, thread, recorder, session, sessionClosed);
            // The preview reader is closed only after releaseResources has dealt with the session
            // that used its surface.
            if (preview != null) {
                try {
                    preview.close();
                } catch (Throwable ignored) {
                }
            }
        }
    }
}
