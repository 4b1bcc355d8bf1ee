/*
 * Stress-tests camera-to-encoder throughput. runSoakCycle filters cached encoder probes by MIME
 * type and picks a recording config, retrying at 3840x2160 when no hardware encoder handles the
 * first pick. It then calls runSoak with 10-second windows and a 10-minute cap. runSoak builds the
 * encoder, opens the camera, creates a session and a repeating record request, then polls
 * per-window counters that the codec callback fills through shared atomics and latches. Every exit
 * after encoder setup goes through cleanUp, which tears things down in a fixed order.
 */
package unnamed;

import android.content.Context;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CameraDevice;
import android.hardware.camera2.CameraManager;
import android.hardware.camera2.CaptureRequest;
import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.util.Log;
import android.util.Range;
import android.util.Size;
import android.view.Surface;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicIntegerArray;
import java.util.concurrent.atomic.AtomicLong;
import java.util.concurrent.atomic.AtomicLongArray;
import java.util.concurrent.atomic.AtomicReference;

public abstract class SoakRecorder {
    /**
     * Zero flag handed to Holder and CodecReleaseTask constructors.
     */
    public static final int FLAGS_NONE = 0;

    static {
        CollectionUtils.listOf(new CapabilityPair[]{
                new CapabilityPair("video/av01", "AV1"),
                new CapabilityPair("video/hevc", "HEVC"),
                new CapabilityPair("video/avc", "AVC")});
    }

    /** Picks a recording config for the camera without a size limit. */
    public static VideoProfile pickRecordingConfig(Context context, RearLens camera) {
        Object systemService = context.getSystemService(Context.CAMERA_SERVICE);
        CameraManager cm = systemService instanceof CameraManager ? (CameraManager) systemService : null;
        if (cm == null) return null;
        CodecProbe codecProbe = CodecProbe.INSTANCE;
        // Probe results are used only when the cache is valid; otherwise pick receives null. The
        // two MAX_VALUE bounds leave the size uncapped.
        List probes = CodecProbe.isCacheValid(context) ? CodecProbe.loadResults(context) : null;
        return RecordingConfigs.pick(cm, camera, probes, Integer.MAX_VALUE, Integer.MAX_VALUE);
    }

    /**
     * Feeds the camera straight into an encoder input surface, discards the encoded output and
     * hands each window's numbers to {@code onWindow}, until it asks to stop, the run time is up
     * or the pipeline dies.
     */
    public static boolean runSoak(Context context, String cameraId,
                                  String physCamId, Size size,
                                  int fps, Range fpsRange,
                                  String mime, int bitrate,
                                  String codecLabel,
                                  long windowMs, long maxRunMs,
                                  AtomicReference<String> failedSide,
                                  UnaryCallback onWindow) throws CameraAccessException, InterruptedException {
        // A non-zero result means the permission is not granted, matching PERMISSION_GRANTED being
        // 0.
        if (LensProbeCompat.checkPermission(context, "android.permission.CAMERA") != 0) {
            Log.w("SoakRecorder", "camera permission not granted");
            return false;
        }
        Object systemService = context.getSystemService(Context.CAMERA_SERVICE);
        CameraManager cm = systemService instanceof CameraManager ? (CameraManager) systemService : null;
        if (cm == null) return false;
        // Converted to microseconds, the unit of MediaCodec presentation times; for example, 10000
        // ms becomes 10,000,000 µs.
        long windowDurationUs = windowMs * 1000L;
        // One slot per window. The reporting loop stops at window 256, so the indexes read here
        // stay within 0..255.
        AtomicIntegerArray frames = new AtomicIntegerArray(256);
        AtomicLongArray srcBytes = new AtomicLongArray(256);
        // Long.MIN_VALUE means no presentation time has been seen; cleanUp uses it to decide
        // whether to signal end of stream.
        AtomicLong firstPtsNs = new AtomicLong(Long.MIN_VALUE);
        // Zero means no encoded frame yet; the startup wait below polls it.
        AtomicLong firstFrameNs = new AtomicLong(0L);
        // Set from the callbacks when the codec or camera fails; isStopped reads both flags to end
        // the run early.
        AtomicBoolean codecDied = new AtomicBoolean(false);
        AtomicBoolean cameraError = new AtomicBoolean(false);
        // Handed to the codec callback; cleanUp waits on it for up to 2 s after signalling end of
        // input.
        CountDownLatch codecEos = new CountDownLatch(1);
        // Codec callbacks run on their own looper, because the calling thread spends the run
        // blocked in sleeps and awaits.
        HandlerThread codecThread = new HandlerThread("SoakCodec");
        codecThread.start();
        Handler codecHandler = new Handler(codecThread.getLooper());
        Object codecResult;
        try {
            codecResult = MediaCodec.createEncoderByType(mime);
        } catch (Throwable th) {
            Object obj = new Failure(th);
            codecResult = obj;
        }
        // A creation failure is wrapped in Failure and then mapped to null, so one null check
        // covers both a thrown error and no encoder.
        MediaCodec encoder = (MediaCodec) (codecResult instanceof Failure ? null : codecResult);
        if (encoder == null) {
            codecThread.quitSafely();
            Log.w("SoakRecorder", "no encoder for " + mime);
            return false;
        }
        MediaFormat format = MediaFormat.createVideoFormat(mime, size.getWidth(), size.getHeight());
        // Surface color format is needed for createInputSurface to feed the encoder from the
        // camera.
        format.setInteger("color-format", MediaCodecInfo.CodecCapabilities.COLOR_FormatSurface);
        format.setInteger("bitrate", bitrate);
        format.setInteger("frame-rate", fps);
        // One key frame per second of video.
        format.setInteger("i-frame-interval", 1);
        // The operating-rate key is only set on API level 23 and above.
        if (Build.VERSION.SDK_INT >= 23) format.setInteger("operating-rate", fps);
        CodecProbe codecProbe = CodecProbe.INSTANCE;
        // The callback must be set before configure for MediaCodec to run in asynchronous mode.
        CodecProbe.setCodecCallback(encoder, new SoakCodecCallback(
                firstPtsNs,
                firstFrameNs,
                windowDurationUs,
                frames,
                srcBytes,
                codecEos,
                codecDied), codecHandler);
        Surface surface = null;
        try {
            // MediaCodec requires this order: configure, then createInputSurface, then start. If
            // any step fails, the codec, any surface and the codec thread are released before
            // returning false.
            encoder.configure(format, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
            surface = encoder.createInputSurface();
            encoder.start();
        } catch (Throwable th) {
            Log.w("SoakRecorder", "encoder setup failed", th);
            try {
                encoder.release();
                if (surface != null) surface.release();
            } catch (Throwable e2) {
            }
            codecThread.quitSafely();
            return false;
        }
        HandlerThread cameraThread = new HandlerThread("SoakCamera");
        cameraThread.start();
        Handler cameraHandler = new Handler(cameraThread.getLooper());
        CameraDevice camera = null;
        CountDownLatch cameraClosed = new CountDownLatch(1);
        // Up to three open attempts (attempt 1 to 3), with a 700 ms pause before each retry.
        int attempt = 1;
        while (attempt < 4) {
            if (attempt > 1) Thread.sleep(700L);
            CountDownLatch opened = new CountDownLatch(1);
            CountDownLatch closed = new CountDownLatch(1);
            AtomicBoolean timedOut = new AtomicBoolean(false);
            Holder holder = new Holder(FLAGS_NONE);
            // Each attempt gets fresh latches; cameraClosed tracks the latest one, so cleanUp
            // waits on the attempt that actually opened.
            cameraClosed = closed;
            try {
                cm.openCamera(cameraId, new SoakCameraCallback(timedOut, holder, opened, cameraError, attempt, closed), cameraHandler);
            } catch (Throwable th2) {
                Log.w("SoakRecorder", "openCamera threw (attempt " + attempt + ")", th2);
                attempt++;
                continue;
            }
            // After 5 s without an open signal, the attempt is marked timed out through the flag
            // shared with its callback, and the loop moves to the next attempt.
            if (!opened.await(5, TimeUnit.SECONDS)) {
                timedOut.set(true);
            }
            else {
                Object cameraObj;
                // An open signal with an empty holder counts as a failed attempt and the loop
                // retries.
                if ((cameraObj = holder.value) != null) {
                    camera = (CameraDevice) cameraObj;
                    break;
                }
            }
            attempt++;
        }
        if (camera == null) {
            Log.w("SoakRecorder", "camera open failed after 3 attempts");
            cleanUp(firstPtsNs, codecEos, codecThread, cameraThread, encoder, surface, null, null, null, null);
            return false;
        }
        CountDownLatch sessionLatch = new CountDownLatch(1);
        CountDownLatch sessionClosed = new CountDownLatch(1);
        Holder sessionHolder = new Holder(FLAGS_NONE);
        // The session has a single output, the encoder's input surface, and physCamId selects a
        // physical camera when one is given.
        DeviceCapabilityUtils.createSingleSessionCompat(camera, surface, physCamId, cameraHandler, new SessionStateCallback(sessionHolder,
                sessionLatch, sessionClosed, 4));
        // A 5 s timeout or an empty holder both yield null and end the run.
        Object session = sessionLatch.await(5, TimeUnit.SECONDS) ? sessionHolder.value : null;
        if (session == null) {
            Log.w("SoakRecorder", "failed to configure capture session");
            cleanUp(firstPtsNs, codecEos, codecThread, cameraThread, encoder, surface, camera, null, cameraClosed, null);
            return false;
        }

        CameraCaptureSession captureSession = (CameraCaptureSession) session;
        CaptureRequest.Builder request;
        try {
            request = camera.createCaptureRequest(CameraDevice.TEMPLATE_RECORD);
        } catch (Throwable th) {
            // The camera went away after the session was made: release everything, as below.
            Log.w("SoakRecorder", "createCaptureRequest failed", th);
            cleanUp(firstPtsNs, codecEos, codecThread, cameraThread, encoder, surface, camera, captureSession, cameraClosed, sessionClosed);
            return false;
        }
        request.addTarget(surface);
        // CONTROL_MODE 1 is AUTO and AE_MODE 1 is ON, so auto exposure can hold the requested fps
        // range.
        request.set(CaptureRequest.CONTROL_MODE, 1);
        request.set(CaptureRequest.CONTROL_AE_MODE, 1);
        request.set(CaptureRequest.CONTROL_AE_TARGET_FPS_RANGE, fpsRange);
        // Noise reduction, edge enhancement and shading are set to 0, which turns them off.
        request.set(CaptureRequest.NOISE_REDUCTION_MODE, 0);
        request.set(CaptureRequest.EDGE_MODE, 0);
        request.set(CaptureRequest.SHADING_MODE, 0);
        Object repeatingResult = null;
        try {
            CaptureRequest request2 = request.build();
            Object result = captureSession.setRepeatingRequest(request2, null, cameraHandler);
            repeatingResult = result;
        } catch (Throwable th) {
            repeatingResult = new Failure(th);
        }
        // The call result is wrapped so that a thrown error and success pass through the same
        // exceptionOrNull check.
        Throwable requestError = Results.exceptionOrNull(repeatingResult);
        if (requestError != null) {
            Log.w("SoakRecorder", "setRepeatingRequest failed", requestError);
            cleanUp(firstPtsNs, codecEos, codecThread, cameraThread, encoder, surface, camera, captureSession, cameraClosed, sessionClosed);
            return false;
        }
        long runStartedAtNs = System.nanoTime();
        // Waits up to 6 s, polling every 20 ms, for the first encoded frame, and leaves early if
        // either side has died.
        while (firstFrameNs.get() == 0 && !isStopped(codecDied, cameraError) && System.nanoTime() - runStartedAtNs < 6_000_000_000L) {
            Thread.sleep(20L);
        }
        if (firstFrameNs.get() == 0) {
            Log.w("SoakRecorder", "no encoded frames — camera never fed the encoder");
            cleanUp(firstPtsNs, codecEos, codecThread, cameraThread, encoder, surface, camera, captureSession, cameraClosed, sessionClosed);
            return false;
        }
        long firstFrameAtNs = firstFrameNs.get();
        int window = 0;
        // Number of windows handed to the callback so far.
        int windowsDone = 0;
        while (window < 256 && !isStopped(codecDied, cameraError)) {
            // Window ends are anchored to the first frame, plus 300 ms grace for late output. For
            // example, with windowMs 10000, window 0 ends 10.3 s after the first frame and window
            // 1 ends 20.3 s after it.
            long windowEndAtNs = (window + 1) * windowMs * 1_000_000L + firstFrameAtNs + 300_000_000L;
            while (System.nanoTime() < windowEndAtNs && !isStopped(codecDied, cameraError)) {
                Thread.sleep(50L);
            }
            if (isStopped(codecDied, cameraError)) break;
            int framesInWindow = frames.get(window);
            long bytesInWindow = srcBytes.get(window);
            // The bitrate is bytes × 8000 / windowMs, in bits per second. For example, 12,500,000
            // bytes in 10000 ms gives 10,000,000 bps. The window number passed is 1-based, and
            // window == 0 marks the first window.
            boolean continueRun = (Boolean) onWindow.invoke(new FrameInfo(window + 1, window == 0, framesInWindow, bytesInWindow, windowMs, size.getWidth(), size.getHeight(), fps, 8000L * bytesInWindow / windowMs, codecLabel));
            windowsDone = window + 1;
            // The run stops when the callback returns false or when the time since the first frame
            // reaches maxRunMs. With 10000 ms windows and a 600000 ms cap, that is after the 60th
            // window.
            if (!continueRun || (System.nanoTime() - firstFrameAtNs) / 1_000_000L >= maxRunMs) break;
            window++;
        }
        cleanUp(firstPtsNs, codecEos, codecThread, cameraThread, encoder, surface, camera, captureSession, cameraClosed, sessionClosed);
        if (isStopped(codecDied, cameraError)) {
            // Names the side that failed: "codec+camera" when both flags are set, else "camera" or
            // "codec".
            failedSide.set(codecDied.get() && cameraError.get() ? "codec+camera" : cameraError.get() ? "camera" : "codec");
            Log.w("SoakRecorder", "pipeline died mid-run (" + failedSide.get() + ") after " + windowsDone + " window(s)");
        }
        // Returns true for a healthy run, or for a run that died after at least one window was
        // reported.
        return !isStopped(codecDied, cameraError) || windowsDone != 0;
    }

    /**
     * True once either the codec or the camera has reported a failure.
     */
    public static final boolean isStopped(AtomicBoolean codecDied, AtomicBoolean cameraError) {
        return codecDied.get() || cameraError.get();
    }

    public static final void cleanUp(AtomicLong firstPtsNs, CountDownLatch codecEos,
                                      HandlerThread codecThread,
                                      HandlerThread cameraThread,
                                      MediaCodec encoder,
                                      Surface input,
                                      CameraDevice camera,
                                      CameraCaptureSession session,
                                      CountDownLatch cameraClosed,
                                      CountDownLatch sessionClosed) throws InterruptedException {
        // Repeating capture stops first so no more frames reach the encoder surface while it
        // drains.
        if (session != null) {
            try {
                session.stopRepeating();
            } catch (Throwable ignored) {
            }
        }

        // With no presentation time ever recorded, the end-of-stream signal and its wait are
        // skipped.
        boolean constructionOnly = firstPtsNs.get() == Long.MIN_VALUE;
        if (!constructionOnly) {
            try {
                encoder.signalEndOfInputStream();
            } catch (Throwable ignored) {
            }
            // The wait result is ignored; at most 2 s are spent before teardown continues.
            codecEos.await(2, TimeUnit.SECONDS);
        }

        // The session closes before the camera, and each close is awaited for up to 2 s on its
        // latch when one is given.
        if (session != null) {
            session.close();
        }
        if (sessionClosed != null) {
            sessionClosed.await(2, TimeUnit.SECONDS);
        }
        if (camera != null) {
            camera.close();
        }
        if (cameraClosed != null) {
            cameraClosed.await(2, TimeUnit.SECONDS);
        }
        // Stop and release run on a separate thread with a 3 s wait, so a hung codec cannot block
        // the caller; on timeout the codec is abandoned.
        CountDownLatch releaseDone = new CountDownLatch(1);
        new Thread(new CodecReleaseTask(
                releaseDone,
                encoder,
                FLAGS_NONE
        ), "SoakCodecRelease").start();
        if (!releaseDone.await(3, TimeUnit.SECONDS)) {
            Log.w("SoakRecorder", "codec stop/release timed out; abandoning it");
        }
        try {
            // The input surface is released after the codec, then both looper threads quit once
            // their pending messages are done.
            input.release();
        } catch (Throwable ignored) {
        }
        codecThread.quitSafely();
        cameraThread.quitSafely();
    }

    /**
     * Runs one soak for the camera and codec. When no hardware encoder handles the picked size,
     * the run drops to 3840x2160. Returns the codec label when the soak passes, else null.
     */
    public static String runSoakCycle(Context context, RearLens camera, ThermalCodec codec, int maxWidth, int maxHeight, boolean requireHardwareEncoder, AtomicReference<String> failedSide, ProgressMonitor progressMonitor) throws CameraAccessException, InterruptedException {
        String codecLabel = codec.codecName;
        String mime = codec.mimeType;
        if (LensProbeCompat.checkPermission(context, "android.permission.CAMERA") != 0) {
            Log.w("SoakRecorder", "camera permission not granted");
            return null;
        }
        Object systemService = context.getSystemService(Context.CAMERA_SERVICE);
        CameraManager cm = systemService instanceof CameraManager ? (CameraManager) systemService : null;
        if (cm == null) return null;
        List list = null;
        // Probe results are consulted only when a hardware encoder is required and the probe cache
        // is valid; otherwise filtered stays null.
        if (requireHardwareEncoder) {
            CodecProbe codecProbe = CodecProbe.INSTANCE;
            if (CodecProbe.isCacheValid(context)) {
                list = CodecProbe.loadResults(context);
            }
        }
        List<EncoderProbeResult> probeResults = list;
        List<EncoderProbeResult> filtered = null;
        if (probeResults != null) {
            filtered = new ArrayList();
            // Keeps only results whose MIME type equals the codec's, using a null-aware
            // comparison.
            for (Object obj2 : probeResults) {
                Object element = obj2;
                if (DeviceCapabilityUtils.equalsNullable(((EncoderProbeResult) element).mimeType, mime)) {
                    filtered.add((EncoderProbeResult) obj2);
                }
            }
        }

        VideoProfile config = RecordingConfigs.pick(cm, camera, filtered, maxWidth, maxHeight);
        if (config == null) {
            Log.w("SoakRecorder", "no suitable recording config");
            return null;
        }
        CodecProbe codecProbe = CodecProbe.INSTANCE;
        // If no hardware encoder handles the picked size, the pick is repeated capped at
        // 3840x2160; the run gives up if that also has no encoder.
        if (CodecProbe.bestHwEncoder(mime, config.resolution) == null) {
            Log.w("SoakRecorder", codecLabel + " has no hw encoder for " + config.resolution + "; dropping this run to 3840x2160");
            config = RecordingConfigs.pick(cm, camera, filtered, 3840, 2160);
            if (config == null) {
                Log.w("SoakRecorder", "no suitable recording config");
                return null;
            }
            if (CodecProbe.bestHwEncoder(mime, config.resolution) == null) {
                Log.w("SoakRecorder", "no " + codecLabel + " hw encoder even for " + config.resolution);
                return null;
            }
        }
        // The config's mimeType and profile fields carry the camera id and physical camera id
        // passed on to runSoak.
        String camId = config.mimeType;
        String physCamId = config.profile;
        Size size = config.resolution;
        int fps = config.frameRate;
        // Whole megabits, used only for the log line; for example, 50,000,000 bps logs as 50.
        int mbps = codec.bitrate / 1_000_000;
        Log.i("SoakRecorder", "soak cfg cam=" + camId + " phys=" + physCamId + " " + size + " @" + fps + " " + codecLabel + " (" + mime + ") " + mbps + "Mbps, 10000ms windows (null sink)");
        AtomicReference<String> atomicReference = failedSide;
        // The soak uses 10000 ms windows and a 600000 ms cap, with progressMonitor receiving each
        // window's numbers.
        if (runSoak(context,
                config.mimeType,
                config.profile,
                config.resolution,
                config.frameRate,
                config.fpsRange,
                codec.mimeType,
                codec.bitrate,
                codec.codecName,
                10000L,
                600000L,
                atomicReference, progressMonitor)) {
            return codecLabel;
        }
        return null;
    }
}
