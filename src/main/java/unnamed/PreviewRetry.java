/*
 * A delayed reopen of one camera's previews for a fixed list of panes.
 */
package unnamed;

import java.util.List;

import org.alrevo.camerabench.MainActivity;

/** Opens a camera's previews again once its surfaces are laid out, if previews are still wanted. */
public final class PreviewRetry implements Runnable {
    public final MainActivity activity;
    public final String cameraId;
    public final List panes;

    public PreviewRetry(MainActivity activity, String cameraId, List panes) {
        this.activity = activity;
        this.cameraId = cameraId;
        this.panes = panes;
    }

    @Override
    public void run() {
        // Checked at run time, because the retry is posted with a delay and previews may have been
        // stopped in the meantime.
        if (activity.previewsWanted) {
            activity.openPreviews(cameraId, panes);
        }
    }
}
