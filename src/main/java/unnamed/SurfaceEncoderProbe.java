/*
 * Measures how many frames a hardware encoder produces when the camera feeds its input surface
 * directly. run first configures the encoder so that its input surface exists. It then opens the
 * camera on a private handler thread, builds a session on that surface and starts a repeating
 * record request. It drains output on the calling thread until the time window ends. Each blocking
 * step waits on a latch with a timeout and records a short reason in error, and the finally block
 * always tears down the session, camera, codec, surface and thread in that order.
 */
package unnamed;

import android.content.Context;
import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CameraDevice;
import android.hardware.camera2.CameraManager;
import android.hardware.camera2.CaptureRequest;
import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.SystemClock;
import android.util.Log;
import android.util.Range;
import android.util.Size;
import android.view.Surface;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

/**
 * Streams the camera straight into an encoder's input surface and counts the encoded frames
 * (the AV1 path, which MediaRecorder cannot record). Output is discarded.
 */
public final class SurfaceEncoderProbe {
    private SurfaceEncoderProbe() {}

    /**
     * Frames are counted only after warmupMs, for measureMs; the count and the seconds measured go
     * to counter. False, with the reason in error, when the encoder or camera could not be set up.
     */
    public static boolean run(Context context, String cameraId, String physicalId, Size size, int fps, Range fpsRange, String mime, int bitrate, String label, long warmupMs, long measureMs, AtomicReference error, FrameCounter counter) {
        TimeUnit unit = TimeUnit.SECONDS;
        CameraManager mgr = (CameraManager) context.getSystemService(Context.CAMERA_SERVICE);
        // Camera callbacks run on this thread's looper, so the calling thread can block on latches
        // without stalling them.
        HandlerThread thread = new HandlerThread("SurfaceEncCam");
        thread.start();
        Handler handler = new Handler(thread.getLooper());
        MediaCodec codec = null;
        Surface input = null;
        // The holders let the camera callback hand back the device and the open result. closed is
        // passed to the callback and awaited in finally after the device is closed.
        Holder device = new Holder();
        BooleanHolder opened = new BooleanHolder();
        CountDownLatch closed = new CountDownLatch(1);
        CameraCaptureSession session = null;
        try {
            MediaFormat format = MediaFormat.createVideoFormat(mime, size.getWidth(), size.getHeight());
            // The surface colour format makes the encoder take frames from createInputSurface
            // instead of byte buffers. An I-frame interval of 1 asks for a key frame every second.
            format.setInteger(MediaFormat.KEY_COLOR_FORMAT, MediaCodecInfo.CodecCapabilities.COLOR_FormatSurface);
            format.setInteger(MediaFormat.KEY_BIT_RATE, bitrate);
            format.setInteger(MediaFormat.KEY_FRAME_RATE, fps);
            format.setInteger(MediaFormat.KEY_I_FRAME_INTERVAL, 1);
            // The codec must be configured, its surface created and the codec started before the
            // session is built, because the session's only output is that surface.
            codec = MediaCodec.createEncoderByType(mime);
            codec.configure(format, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
            input = codec.createInputSurface();
            codec.start();
            CountDownLatch openLatch = new CountDownLatch(1);
            // abandoned is shared with the callback and is set when run stops waiting for the
            // device.
            AtomicBoolean abandoned = new AtomicBoolean(false);
            mgr.openCamera(cameraId, new ProbeCameraCallback(abandoned, device, opened, openLatch, error, closed, 2), handler);
            // Opening counts only if the latch opens within five seconds and the device was both
            // marked opened and stored. compareAndSet keeps any error that was already recorded.
            if (!openLatch.await(5L, unit) || !opened.value || device.value == null) {
                abandoned.set(true);
                error.compareAndSet(null, "OPEN_FAILED");
                return false;
            }
            CameraDevice camera = (CameraDevice) device.value;
            CountDownLatch configured = new CountDownLatch(1);
            Holder sessionHolder = new Holder();
            DeviceCapabilityUtils.createSingleSessionCompat(camera, input, physicalId, handler, new SessionStateCallback(sessionHolder, configured, new CountDownLatch(1), 2));
            // A latch that opens without a stored session is also treated as a failed
            // configuration.
            if (!configured.await(5L, unit) || sessionHolder.value == null) {
                error.compareAndSet(null, "SESSION_CONFIG");
                return false;
            }
            session = (CameraCaptureSession) sessionHolder.value;
            // The encoder surface is the request's only target, and the fps range sets the
            // frame-rate range used by auto-exposure.
            CaptureRequest.Builder builder = camera.createCaptureRequest(CameraDevice.TEMPLATE_RECORD);
            builder.addTarget(input);
            builder.set(CaptureRequest.CONTROL_AE_TARGET_FPS_RANGE, fpsRange);
            session.setRepeatingRequest(builder.build(), new NullCaptureCallback(), handler);
            MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
            // All timing uses elapsedRealtime. For example, with warmupMs 2000 and measureMs
            // 10000, buffers before start+2000 are drained but not counted, and the loop stops at
            // start+12000.
            long start = SystemClock.elapsedRealtime();
            long measureFrom = start + warmupMs;
            long end = measureFrom + measureMs;
            int frames = 0;
            for (long now = start; now < end; now = SystemClock.elapsedRealtime()) {
                // Each dequeue waits up to 10 ms (10000 µs), so the clock is rechecked even when
                // no frame arrives. Negative results, such as timeouts or format changes, are
                // skipped.
                int index = codec.dequeueOutputBuffer(info, 10000L);
                if (index >= 0) {
                    // Codec config buffers carry no frame.
                    if ((info.flags & MediaCodec.BUFFER_FLAG_CODEC_CONFIG) == 0 && info.size > 0 && now >= measureFrom) {
                        // Zero-size buffers and buffers dequeued during warm-up are not counted.
                        // now is the time read before this dequeue.
                        frames++;
                    }
                    // Every dequeued buffer is released, whether counted or not, so the encoder
                    // keeps free output buffers. false means nothing is rendered.
                    codec.releaseOutputBuffer(index, false);
                }
            }
            // measureMs is rounded to whole seconds with a floor of 1: 10400 ms reports 10 and 300
            // ms reports 1. frames is not rescaled to match.
            int seconds = (int) Math.max(1L, Math.round(measureMs / 1000.0));
            counter.report(frames, seconds);
            Log.d("SurfaceEncoderProbe", label + " " + size + " " + mime + ": " + frames + " frames in " + seconds + " s");
            return true;
        } catch (Throwable t) {
            error.compareAndSet(null, t.getClass().getSimpleName() + ": " + t.getMessage());
            return false;
        } finally {
            // stopRepeating can throw on a session that is closing, so its failure is swallowed
            // and close still runs.
            if (session != null) {
                try {
                    session.stopRepeating();
                } catch (Throwable ignored) {
                }
                session.close();
            }
            // The wait of up to two seconds on closed lets the device finish closing before the
            // codec and the thread go away.
            if (device.value != null) {
                ((CameraDevice) device.value).close();
                try {
                    closed.await(2L, unit);
                } catch (InterruptedException ignored) {
                }
            }
            // Failures of stop are ignored, so release always runs, and the codec is released
            // before its input surface.
            if (codec != null) {
                try {
                    codec.stop();
                } catch (Throwable ignored) {
                }
                codec.release();
            }
            if (input != null) {
                input.release();
            }
            // quitSafely lets the messages already due on the camera thread finish before the
            // looper ends.
            thread.quitSafely();
        }
    }
}
