/*
 * Escalates through three stages each time a pane's preview fails, keeping all counters on the
 * activity. It first schedules a retry on the pane's view, then switches a physical lens to the
 * fused camera, and finally gives up on concurrency and pins a single preview. A call that arrives
 * after previews were stopped is ignored, and so is one for an off-screen pane in single mode.
 */
package unnamed;

import android.util.Log;

import java.util.ArrayList;
import java.util.LinkedHashSet;

import org.alrevo.camerabench.MainActivity;

/**
 * UI thread, after a pane's preview failed to open. Retries with a growing delay (previewAttempts
 * up to retryLimit, each delay retryBackoff times the last). Once retries are used up: a physical
 * lens falls back to the fused rear camera (CameraBenchTask 7); with several cameras open at once
 * the device is taken to refuse concurrent cameras, and one live preview is kept, the other panes
 * dimmed until tapped.
 */
public final class PreviewFailedRunnable implements Runnable {
    public final MainActivity activity;
    public final LensPane pane;

    public PreviewFailedRunnable(MainActivity activity, LensPane pane, int kind) {
        this.activity = activity;
        this.pane = pane;
    }

    @Override
    public void run() {
        MainActivity a = activity;
        if (!a.previewsWanted || (!a.showAllPreviews && !pane.key.equals(a.focusedPaneKey))) {
            return;
        }
        if (a.previewAttempts < a.retryLimit) {
            a.previewAttempts++;
            // The delay is 250 ms times retryBackoff raised to previewAttempts minus 1; with a
            // backoff of 2, the first three retries wait 250, 500 and 1000 ms.
            long delay = 250L;
            for (int i = 1; i < a.previewAttempts; i++) {
                delay *= a.retryBackoff;
            }
            pane.preview.postDelayed(new PreviewRetry(a, pane.sessionCameraId(), a.panesSharingCamera(pane)), delay);
            return;
        }
        if (pane.lens().physicalId != null && !a.simpleLensMode) {
            a.runOnUiThread(new CameraBenchTask(a, 7));
            return;
        }
        LinkedHashSet cameras = new LinkedHashSet();
        for (Object o : a.lensPanes) {
            cameras.add(((LensPane) o).sessionCameraId());
        }
        // When only one camera is in use, or panes are already shown singly, there is nothing left
        // to fall back to, so the failure is only logged.
        if (!a.showAllPreviews || cameras.size() < 2) {
            Log.w("Preview", pane.displayName() + " preview gave up after " + a.previewAttempts + " attempts");
            return;
        }
        // Keep a pane that is already live, else the first one on another camera.
        LensPane live = null;
        for (Object o : a.lensPanes) {
            LensPane candidate = (LensPane) o;
            if (!candidate.sessionCameraId().equals(pane.sessionCameraId()) && (live == null
                    || !a.framedPaneKeys.contains(live.key) && a.framedPaneKeys.contains(candidate.key))) {
                live = candidate;
            }
        }
        // live is never null here, because at least two distinct cameras exist, so some pane uses
        // a camera other than the failing one.
        Log.i("Preview", "concurrent cameras refused; single preview on " + live.displayName());
        a.showAllPreviews = false;
        a.singlePreviewPinned = true;
        // Reset so the pinned preview gets a full set of retries of its own.
        a.previewAttempts = 0;
        a.focusedPaneKey = live.key;
        for (Object cameraId : new ArrayList(a.cameraSessions.keySet())) {
            if (!cameraId.equals(live.sessionCameraId())) {
                a.closeSession((String) cameraId);
            }
        }
        a.applyPaneDimming();
        a.showSinglePreviewHint();
    }
}
