/*
 * Clears skipDetect, then reopens previews for the pane's session camera and every pane sharing
 * it, but only when the activity says previews can start.
 */
package unnamed;

import org.alrevo.camerabench.MainActivity;

/** Single-preview mode, after a lens switch: reopens the pane's camera and re-allows switching. */
public final class OpenPreviewTask implements Runnable {
    public final MainActivity activity;
    public final LensPane pane;

    public OpenPreviewTask(MainActivity activity, LensPane pane, int kind) {
        this.activity = activity;
        this.pane = pane;
    }

    @Override
    public void run() {
        // Cleared even when previews can't start, so the flag never stays set after this runs.
        activity.skipDetect = false;
        if (activity.canStartPreviews()) {
            activity.openPreviews(pane.sessionCameraId(), activity.panesSharingCamera(pane));
        }
    }
}
