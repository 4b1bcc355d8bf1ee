/*
 * Runnable that the UI thread runs to show codec probe progress: it puts total, done and message
 * onto the activity's probe progress bar and status text.
 */
package unnamed;

import org.alrevo.camerabench.MainActivity;

/** UI thread: codec probe progress, done of total, with the current step's message. */
public final class ProgressTask implements Runnable {
    public final MainActivity activity;
    public final int total;
    public final int done;
    public final String message;

    public ProgressTask(MainActivity activity, int total, int done, String message) {
        this.activity = activity;
        this.total = total;
        this.done = done;
        this.message = message;
    }

    @Override
    public void run() {
        // The max is set before the progress, because ProgressBar clamps progress to the current
        // max; with the old max of 5, a done of 8 would otherwise show as 5.
        activity.pbCodecProbe.setMax(total);
        activity.pbCodecProbe.setProgress(done);
        activity.tvProbeStatus.setText(message);
    }
}
