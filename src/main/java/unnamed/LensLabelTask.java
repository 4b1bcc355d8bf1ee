/*
 * Runnable that resets a MainActivity's probe UI with a message: it clears the running flag and a
 * window flag, hides the probe progress views, re-enables refresh, refreshes the lens, codec and
 * card views, shows the message, and starts previews when allowed.
 */
package unnamed;

import android.view.View;

import org.alrevo.camerabench.MainActivity;

/**
 * Kind 1 (UI thread): the codec probe ended early with this message. Undoes the probe start
 * (CameraBenchTask 6) since the normal end (CameraBenchTask 10) never runs on this path.
 */
public final class LensLabelTask implements Runnable {
    public final MainActivity activity;
    public final String message;
    public final int kind;

    public LensLabelTask(MainActivity activity, String message, int kind) {
        this.activity = activity;
        this.message = message;
        this.kind = kind;
    }

    @Override
    public void run() {
        MainActivity a = activity;
        // Cleared before the refresh calls below, so they all run with the probe marked as not
        // running.
        a.codecProbeRunning = false;
        a.getWindow().clearFlags(128);
        a.pbCodecProbe.setVisibility(View.GONE);
        a.probeStatusRow.setVisibility(View.GONE);
        a.btnRefresh.setEnabled(true);
        a.updateLensControls();
        a.showCodecList();
        a.tvRecordStatus.setText(message);
        a.updateAdvancedCard();
        a.updatePlaceholders();
        // Previews restart only when canStartPreviews returns true.
        if (a.canStartPreviews()) {
            a.startPreviews();
        }
    }
}
