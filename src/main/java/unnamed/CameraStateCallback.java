/*
 * Reacts to a camera device's lifecycle during preview setup. When the device opens, it sizes each
 * pane's SurfaceTexture and creates one capture session over all target surfaces. When the device
 * errors or disconnects, it closes the device, clears the shared CameraState and reports a failure
 * for every target pane. The state's openLatch is counted down on close and on error, so a thread
 * waiting on it is released. A CameraStateCallbackHelper receives the session outcome on both
 * session-creation paths.
 */
package unnamed;

import android.graphics.SurfaceTexture;
import android.hardware.camera2.CameraDevice;
import android.hardware.camera2.params.OutputConfiguration;
import android.hardware.camera2.params.SessionConfiguration;
import android.os.Build;
import android.util.Size;
import android.view.Surface;
import android.view.TextureView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;

import org.alrevo.camerabench.MainActivity;

public final class CameraStateCallback extends CameraDevice.StateCallback {
    public final MainActivity activity;
    public final CameraState session;
    /**
     * Each entry pairs a LensPane (first) with the Surface (second) that the session must output
     * to.
     */
    public final ArrayList targets;

    public CameraStateCallback(MainActivity activity, CameraState session, ArrayList targets) {
        this.activity = activity;
        this.session = session;
        this.targets = targets;
    }

    @Override
    public final void onClosed(CameraDevice camera) {
        camera.getClass();
        // openLatch may be null; when it is set, the close releases whoever waits on it.
        CountDownLatch latch = this.session.openLatch;
        if (latch != null) {
            latch.countDown();
        }
    }

    @Override
    public final void onDisconnected(CameraDevice camera) {
        camera.getClass();
        // The device is closed and the shared camera and session cleared before the panes are
        // told, so failure handling never sees a live camera here.
        camera.close();
        CameraState session = this.session;
        session.camera = null;
        session.session = null;
        Iterator iterator = targets.iterator();
        while (iterator.hasNext()) {
            CapabilityPair pair = (CapabilityPair) iterator.next();
            LensPane slot = (LensPane) pair.first;
            ConcurrentHashMap map = MainActivity.BIT_DEPTH_CACHE;
            // Every target pane gets the same reason, so one disconnect fails all previews on this
            // device.
            this.activity.onPreviewFailed(slot, "disconnected");
        }
    }

    @Override
    public final void onError(CameraDevice camera, int i) {
        camera.getClass();
        camera.close();
        CameraState session = this.session;
        session.camera = null;
        session.session = null;
        // Unlike onDisconnected, an error also counts down openLatch.
        CountDownLatch latch = session.openLatch;
        if (latch != null) {
            latch.countDown();
        }
        Iterator iterator = targets.iterator();
        while (iterator.hasNext()) {
            CapabilityPair pair = (CapabilityPair) iterator.next();
            LensPane slot = (LensPane) pair.first;
            // The reason is built from the text "error " and the camera2 error code.
            String msg = StringHelpers.concat("error ", i);
            ConcurrentHashMap map = MainActivity.BIT_DEPTH_CACHE;
            this.activity.onPreviewFailed(slot, msg);
        }
    }

    @Override
    public final void onOpened(CameraDevice camera) {
        try {
            camera.getClass();
            MainActivity activity = this.activity;
            // If previews are no longer wanted once the device opens, it is closed at once and no
            // session is made.
            if (!activity.previewsWanted) {
                camera.close();
                return;
            }
            CameraState session = this.session;
            session.camera = camera;
            ArrayList targets = this.targets;
            Iterator slotIter = targets.iterator();
            while (slotIter.hasNext()) {
                CapabilityPair pair = (CapabilityPair) slotIter.next();
                LensPane slot = (LensPane) pair.first;
                Size size = slot.previewSize;
                if (size != null) {
                    TextureView textureView = slot.preview;
                    SurfaceTexture st = textureView.getSurfaceTexture();
                    if (st != null) {
                        // The buffer is sized to the pane's preview size before the session
                        // exists; panes with no size or no texture yet are left as they are.
                        st.setDefaultBufferSize(size.getWidth(), size.getHeight());
                    }
                }
            }
            // Surfaces are collected in target order for the plain-surface path.
            ArrayList list = new ArrayList(CollectionUtils.collectionSizeOrDefault(targets));
            Iterator surfaceIter = targets.iterator();
            while (surfaceIter.hasNext()) {
                CapabilityPair pair = (CapabilityPair) surfaceIter.next();
                Surface surface = (Surface) pair.second;
                list.add(surface);
            }
            ArrayList arrayList = list;
            // Physical camera ids need output configurations instead of plain surfaces
            boolean needOutputConfigs = false;
            if (!targets.isEmpty()) {
                Iterator slotIter2 = targets.iterator();
                while (slotIter2.hasNext()) {
                    CapabilityPair pair = (CapabilityPair) slotIter2.next();
                    LensPane slot = (LensPane) pair.first;
                    // lensIndex must be a valid index into lenses or get throws.
                    LensOption physicalTarget = slot.lens();
                    // One target with a physical id is enough to need output configurations.
                    if (physicalTarget.physicalId != null) {
                        needOutputConfigs = true;
                        break;
                    }
                }
            }
            CameraStateCallbackHelper callbackProxy = new CameraStateCallbackHelper(session, camera, targets, arrayList, activity, needOutputConfigs);
            // Below API 28, or when no target names a physical camera, the plain surface list is
            // used and callbacks run on the preview handler.
            if (!needOutputConfigs || Build.VERSION.SDK_INT < 28) {
                camera.createCaptureSession(arrayList, callbackProxy, activity.previewHandler());
                return;
            }
            ArrayList outputConfigs = new ArrayList(CollectionUtils.collectionSizeOrDefault(targets));
            Iterator iterator2 = targets.iterator();
            while (iterator2.hasNext()) {
                CapabilityPair pair = (CapabilityPair) iterator2.next();
                LensPane slot = (LensPane) pair.first;
                Surface surface = (Surface) pair.second;
                OutputConfiguration config = new OutputConfiguration(surface);
                LensOption physicalTarget = slot.lens();
                // Each output is bound to its own pane's physical camera id.
                config.setPhysicalCameraId(physicalTarget.physicalId);
                outputConfigs.add(config);
            }
            List configList = outputConfigs;
            // On the API 28 path, callbacks go through an ActivityExecutor instead of a handler,
            // and the same callbackProxy handles the outcome.
            SessionConfiguration sessionConfig = new SessionConfiguration(SessionConfiguration.SESSION_REGULAR,
                    (List<OutputConfiguration>) configList,
                    new ActivityExecutor(2, activity),
                    callbackProxy);
            camera.createCaptureSession(sessionConfig);
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    /**
     * The cast to the inferred type T lets the compiler accept throwing any Throwable; the
     * RuntimeException return type only lets callers write throw.
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
