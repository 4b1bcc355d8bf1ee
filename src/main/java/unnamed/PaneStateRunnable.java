/*
 * Forgets the framed state of every pane whose session uses cameraId, then refreshes the
 * placeholders once.
 */
package unnamed;

import org.alrevo.camerabench.MainActivity;

/**
 * Kind 0 (UI thread): the camera's session is closing, so its panes count as not framed again and
 * their placeholders come back until the next first frame.
 */
public final class PaneStateRunnable implements Runnable {
    public final MainActivity activity;
    public final String cameraId;
    public final int kind;

    public PaneStateRunnable(MainActivity activity, String cameraId, int kind) {
        this.activity = activity;
        this.cameraId = cameraId;
        this.kind = kind;
    }

    @Override
    public void run() {
        for (Object o : activity.lensPanes) {
            LensPane pane = (LensPane) o;
            // Several panes can share one camera, so the whole list is scanned instead of stopping
            // at the first match.
            if (pane.sessionCameraId().equals(cameraId)) {
                activity.framedPaneKeys.remove(pane.key);
            }
        }
        // Runs once after the loop, even when no pane matched.
        activity.updatePlaceholders();
    }
}
