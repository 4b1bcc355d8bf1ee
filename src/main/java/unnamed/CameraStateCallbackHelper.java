/*
 * Session callback for one camera's preview. On configure it checks that this camera is still the
 * current one and previews are still wanted, stores the session in the shared CameraState and
 * starts a repeating TEMPLATE_PREVIEW request over all surfaces. Any failure clears the state,
 * closes the camera if it is still current and reports the reason to every LensPane in targets.
 */
package unnamed;

import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CameraDevice;
import android.hardware.camera2.CaptureRequest;
import android.view.Surface;

import java.util.ArrayList;

import org.alrevo.camerabench.MainActivity;

/**
 * Preview session of one camera: once configured it starts the repeating preview request over
 * every pane's surface; a failed configure (or request) is reported for each pane.
 */
public final class CameraStateCallbackHelper extends CameraCaptureSession.StateCallback {
    public final CameraState state;
    public final CameraDevice camera;
    public final ArrayList targets;
    public final ArrayList surfaces;
    public final MainActivity activity;
    /**
     * Only changes the failure text, marking a failed configure of a physical stream.
     */
    public final boolean physical;

    public CameraStateCallbackHelper(CameraState state, CameraDevice camera, ArrayList targets, ArrayList surfaces,
                                     MainActivity activity, boolean physical) {
        this.state = state;
        this.camera = camera;
        this.targets = targets;
        this.surfaces = surfaces;
        this.activity = activity;
        this.physical = physical;
    }

    @Override
    public void onConfigured(CameraCaptureSession session) {
        // Closed (or reopened) while configuring: this session is stale.
        if (state.camera != camera || !activity.previewsWanted) {
            // Closing the stale session frees the surfaces for whatever session replaces it.
            session.close();
            return;
        }
        // Stored before the request is built, so the session stays known even if the request then
        // fails.
        state.session = session;
        try {
            CaptureRequest.Builder builder = camera.createCaptureRequest(CameraDevice.TEMPLATE_PREVIEW);
            for (Object surface : surfaces) {
                builder.addTarget((Surface) surface);
            }
            // No capture callback: preview frames need no per-frame handling. The request runs on
            // the activity's preview handler.
            session.setRepeatingRequest(builder.build(), null, activity.previewHandler());
        } catch (Throwable t) {
            fail("repeating request: " + t.getMessage());
        }
    }

    @Override
    public void onConfigureFailed(CameraCaptureSession session) {
        fail(physical ? "physical stream configure failed" : "configure failed");
    }

    private void fail(String reason) {
        // Only the current owner is torn down. If state already holds another camera, that camera
        // is left alone, and the panes are still told.
        if (state.camera == camera) {
            state.session = null;
            state.camera = null;
            camera.close();
        }
        // Each target is a CapabilityPair whose first is the LensPane, and every pane gets the
        // same reason.
        for (Object o : targets) {
            activity.onPreviewFailed((LensPane) ((CapabilityPair) o).first, reason);
        }
    }
}
