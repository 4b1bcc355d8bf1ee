// Stands in for the camera HAL: Robolectric's camera shadows, extended so that sessions know their outputs and
// repeating requests run a sensor clock that delivers capture callbacks and frames at the requested rate.
package org.alrevo.camerabench.device;

import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraDevice;
import android.hardware.camera2.CaptureRequest;
import android.hardware.camera2.CaptureResult;
import android.hardware.camera2.TotalCaptureResult;
import android.hardware.camera2.impl.CameraCaptureSessionImpl;
import android.hardware.camera2.impl.CameraDeviceImpl;
import android.hardware.camera2.params.OutputConfiguration;
import android.hardware.camera2.params.SessionConfiguration;
import android.os.Build.VERSION_CODES;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.util.Range;
import android.view.Surface;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowCameraCaptureSessionImpl;
import org.robolectric.shadows.ShadowCameraDeviceImpl;
import org.robolectric.shadows.ShadowCameraManager;
import org.robolectric.shadows.ShadowCameraMetadata;
import org.robolectric.shadows.TotalCaptureResultBuilder;
import org.robolectric.util.ReflectionHelpers;

/**
 * Sessions here always reach onConfigured, whatever outputs they name, where the framework may
 * call onConfigureFailed; repeating requests run as fixed-rate tasks on the shared clock threads.
 */
public final class CameraShadows {
    static final AtomicInteger SEQUENCES = new AtomicInteger();

    private CameraShadows() {}

    /** Robolectric shadows CameraMetadata.getKeys with a ShadowCameraMetadata, which its characteristics shadow is not. */
    @Implements(CameraCharacteristics.class)
    public static class Characteristics extends ShadowCameraMetadata<CameraCharacteristics.Key<?>> {}

    /** Lists only the listed ids, and refuses a second concurrent open when the config says so. */
    @Implements(android.hardware.camera2.CameraManager.class)
    public static class Manager extends ShadowCameraManager {
        @Override
        @Implementation
        protected String[] getCameraIdList() throws android.hardware.camera2.CameraAccessException {
            List<String> ids = new ArrayList<>();
            for (String id : super.getCameraIdList()) {
                DeviceConfig.Camera c = DeviceStandIn.config.camera(id);
                if (c == null || c.listed) ids.add(id);
            }
            return ids.toArray(new String[0]);
        }

        @Override
        @Implementation(minSdk = VERSION_CODES.VANILLA_ICE_CREAM)
        protected CameraDevice openCameraDeviceUserAsync(String id, CameraDevice.StateCallback cb, Executor ex,
                int uid, int oomScoreOffset, int rotationOverride) {
            if (DeviceStandIn.config.refuseSecondOpen && !DeviceStandIn.openDevices.isEmpty()) {
                return super.openCameraDeviceUserAsync(id, new Refused(cb), ex, uid, oomScoreOffset, rotationOverride);
            }
            CameraDevice d = super.openCameraDeviceUserAsync(id, cb, ex, uid, oomScoreOffset, rotationOverride);
            DeviceStandIn.openDevices.add(d);
            return d;
        }
    }

    /** What a phone that can't stream two cameras reports for the second one. */
    static final class Refused extends CameraDevice.StateCallback {
        final CameraDevice.StateCallback app;

        Refused(CameraDevice.StateCallback app) {
            this.app = app;
        }

        @Override
        public void onOpened(CameraDevice d) {
            app.onError(d, ERROR_MAX_CAMERAS_IN_USE);
        }

        @Override
        public void onDisconnected(CameraDevice d) {
            app.onDisconnected(d);
        }

        @Override
        public void onError(CameraDevice d, int error) {
            app.onError(d, error);
        }

        @Override
        public void onClosed(CameraDevice d) {
            app.onClosed(d);
        }
    }

    @Implements(value = CameraDeviceImpl.class, isInAndroidSdk = false)
    public static class Device extends ShadowCameraDeviceImpl {
        @RealObject CameraDeviceImpl device;
        final List<Session> sessions = new ArrayList<>();

        @Override
        @Implementation(minSdk = VERSION_CODES.P)
        protected void createCaptureSession(List<Surface> outputs, CameraCaptureSession.StateCallback cb, Handler h) {
            checkIfCameraClosedOrInError();
            CameraCaptureSession s = open(outputs, cb);
            executor(h).execute(() -> cb.onConfigured(s));
        }

        @Implementation
        protected void createCaptureSessionByOutputConfigurations(List<OutputConfiguration> outputs,
                CameraCaptureSession.StateCallback cb, Handler h) {
            checkIfCameraClosedOrInError();
            CameraCaptureSession s = open(surfaces(outputs), cb);
            executor(h).execute(() -> cb.onConfigured(s));
        }

        @Override
        @Implementation(minSdk = VERSION_CODES.P)
        protected void createCaptureSession(SessionConfiguration config) {
            checkIfCameraClosedOrInError();
            CameraCaptureSession s = open(surfaces(config.getOutputConfigurations()), config.getStateCallback());
            config.getExecutor().execute(() -> config.getStateCallback().onConfigured(s));
        }

        @Override
        @Implementation
        protected void close() {
            stopAll();
            DeviceStandIn.openDevices.remove(device);
            super.close();
        }

        private static List<Surface> surfaces(List<OutputConfiguration> outputs) {
            List<Surface> list = new ArrayList<>();
            for (OutputConfiguration o : outputs) list.addAll(o.getSurfaces());
            return list;
        }

        private synchronized void stopAll() {
            for (Session s : sessions) s.stop();
            sessions.clear();
        }

        /** A new session replaces the previous one, as on a phone. */
        private CameraCaptureSession open(List<Surface> outputs, CameraCaptureSession.StateCallback cb) {
            // Only the old repeating request stops: the replaced session's onClosed is never
            // called, though the framework calls it when a newer session takes over.
            stopAll();
            CameraCaptureSessionImpl s = Shadow.newInstanceOf(CameraCaptureSessionImpl.class);
            ReflectionHelpers.setField(CameraCaptureSessionImpl.class, s, "mStateCallback", cb);
            ReflectionHelpers.setField(CameraCaptureSessionImpl.class, s, "mDeviceImpl", device);
            Session shadow = Shadow.extract(s);
            shadow.outputs = new ArrayList<>(outputs);
            shadow.camera = DeviceStandIn.config.camera(device.getId());
            synchronized (this) {
                sessions.add(shadow);
            }
            return s;
        }
    }

    @Implements(value = CameraCaptureSessionImpl.class, isInAndroidSdk = false)
    public static class Session extends ShadowCameraCaptureSessionImpl {
        @RealObject CameraCaptureSessionImpl session;
        List<Surface> outputs = new ArrayList<>();
        DeviceConfig.Camera camera;
        private ScheduledFuture<?> repeating;
        private long frameNumber;

        @Override
        @Implementation(minSdk = VERSION_CODES.P)
        protected int setRepeatingRequest(CaptureRequest r, CameraCaptureSession.CaptureCallback cb, Handler h) {
            return repeat(r, cb, executor(h));
        }

        @Override
        @Implementation(minSdk = VERSION_CODES.P)
        protected int setSingleRepeatingRequest(CaptureRequest r, Executor ex, CameraCaptureSession.CaptureCallback cb) {
            return repeat(r, cb, ex);
        }

        @Override
        @Implementation(minSdk = VERSION_CODES.P)
        protected int capture(CaptureRequest r, CameraCaptureSession.CaptureCallback cb, Handler h) {
            int seq = SEQUENCES.incrementAndGet();
            Executor ex = executor(h);
            DeviceStandIn.CLOCK.execute(() -> frame(r, cb, ex, seq, System.nanoTime(), periodNs(r)));
            return seq;
        }

        @Override
        @Implementation(minSdk = VERSION_CODES.P)
        protected int captureSingleRequest(CaptureRequest r, Executor ex, CameraCaptureSession.CaptureCallback cb) {
            int seq = SEQUENCES.incrementAndGet();
            DeviceStandIn.CLOCK.execute(() -> frame(r, cb, ex, seq, System.nanoTime(), periodNs(r)));
            return seq;
        }

        @Implementation
        protected void stopRepeating() {
            stop();
        }

        @Implementation
        protected void abortCaptures() {
            // As in stopRepeating, single captures already queued still run, and no
            // onCaptureFailed or sequence-end callback is sent, unlike the framework.
            stop();
        }

        @Override
        @Implementation(minSdk = VERSION_CODES.P)
        protected void close() {
            stop();
            super.close();
        }

        synchronized void stop() {
            if (repeating != null) {
                repeating.cancel(false);
                DeviceStandIn.pumps.remove(repeating);
                repeating = null;
            }
        }

        /** The sensor runs at the request's AE target rate (upper bound), else the configured default. */
        long periodNs(CaptureRequest r) {
            Range<Integer> fps = null;
            try {
                fps = r.get(CaptureRequest.CONTROL_AE_TARGET_FPS_RANGE);
            } catch (RuntimeException unset) {
                // no AE range in this request
            }
            int rate = fps != null ? fps.getUpper() : DeviceStandIn.config.defaultFps;
            // Streams' minimum frame durations are ignored: a 3840x2160 output under a 60 fps
            // range still gets 16,666,666 ns frames, where a phone would run slower.
            return 1_000_000_000L / Math.max(1, rate);
        }

        private synchronized int repeat(CaptureRequest r, CameraCaptureSession.CaptureCallback cb, Executor ex) {
            stop();
            int seq = SEQUENCES.incrementAndGet();
            long period = periodNs(r), t0 = System.nanoTime();
            long[] n = {0};
            repeating = DeviceStandIn.CLOCK.scheduleAtFixedRate(() -> {
                try {
                    frame(r, cb, ex, seq, t0 + period * n[0]++, period);
                } catch (RuntimeException e) {
                    Log.w("DeviceStandIn", "frame lost", e); // a throwing task would stop the sensor clock
                }
            }, 0, period, TimeUnit.NANOSECONDS);
            DeviceStandIn.pumps.add(repeating);
            return seq;
        }

        private void frame(CaptureRequest r, CameraCaptureSession.CaptureCallback cb, Executor ex, int seq,
                long ts, long period) {
            long number;
            synchronized (this) {
                number = frameNumber++;
            }
            if (cb != null) ex.execute(() -> cb.onCaptureStarted(session, r, ts, number));
            for (Surface s : r.getTargets()) {
                // Targets outside this session's outputs are skipped silently; the framework
                // rejects such a request with IllegalArgumentException.
                if (outputs.contains(s)) DeviceStandIn.deliver(s, ts);
            }
            if (cb == null) return;
            // The result holds only sequence id, timestamp and frame duration, far fewer keys than
            // a phone reports.
            TotalCaptureResultBuilder b = TotalCaptureResultBuilder.newBuilder().setSequenceId(seq)
                    .set(CaptureResult.SENSOR_TIMESTAMP, ts)
                    .set(CaptureResult.SENSOR_FRAME_DURATION, period);
            TotalCaptureResult result = b.build();
            ex.execute(() -> cb.onCaptureCompleted(session, r, result));
        }
    }

    /** A null handler means the calling thread's looper, as in the framework; without one, the clock thread. */
    static Executor executor(Handler h) {
        if (h != null) return h::post;
        Looper l = Looper.myLooper();
        // No looper means the task runs inline, often on a clock thread, where the framework
        // throws IllegalArgumentException for a null handler on a thread without a looper.
        return l != null ? new Handler(l)::post : Runnable::run;
    }
}
