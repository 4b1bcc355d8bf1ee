/*
 * Asks CameraManager to open one camera, with callbacks delivered on the activity's preview
 * handler. targets is a list of CapabilityPair whose first element is the LensPane; the same list
 * goes to CameraStateCallback, which carries on once the device opens.
 */
package unnamed;

import android.hardware.camera2.CameraManager;

import java.util.ArrayList;

import org.alrevo.camerabench.MainActivity;

/**
 * Runs on the preview thread: opens the camera for its (pane, surface) targets. CameraStateCallback
 * builds the session; a refused open goes to the preview-failure path of every target pane.
 */
public final class OpenSessionTask implements Runnable {
    public final MainActivity activity;
    public final CameraManager manager;
    public final String cameraId;
    public final ArrayList targets;
    public final CameraState session;

    public OpenSessionTask(MainActivity activity, CameraManager manager, String cameraId, ArrayList targets, CameraState session) {
        this.activity = activity;
        this.manager = manager;
        this.cameraId = cameraId;
        this.targets = targets;
        this.session = session;
    }

    @Override
    public void run() {
        // Checked when the task runs, not when it was posted, so previews stopped in between open
        // nothing.
        if (!activity.previewsWanted) {
            return;
        }
        try {
            manager.openCamera(cameraId, new CameraStateCallback(activity, session, targets), activity.previewHandler());
        } catch (Throwable t) {
            for (Object o : targets) {
                activity.onPreviewFailed((LensPane) ((CapabilityPair) o).first, String.valueOf(t.getMessage()));
            }
        }
    }
}
