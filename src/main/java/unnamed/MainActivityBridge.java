package unnamed;

import android.content.Context;
import android.os.PowerManager;
import android.util.Log;

import org.alrevo.camerabench.MainActivity;

public final class MainActivityBridge {
    public final MainActivity activity;

    public MainActivityBridge(MainActivity mainActivity) {
        super();
        this.activity = mainActivity;
    }

    /**
     * Posted through runOnUiThread, so worker threads may call this and postProgress.
     */
    public void postStatus(String message) {
        MainActivity activity = this.activity;
        activity.runOnUiThread(new LensLabelTask(activity, message, 1));
    }

    /** Ends the probe early: the message goes to the status line, which also resets the probe UI. */
    public void finishWithError(String message) {
        postStatus(message);
    }

    public void postProgress(int done, int total, String message) {
        MainActivity activity = this.activity;
        activity.runOnUiThread(new ProgressTask(activity, total, done, message));
    }

    /**
     * True only when the device is awake (interactive) and the activity is at least
     * RESUMED; otherwise logs the state and returns false.
     */
    public boolean isStillForeground() {
        MainActivity activity = this.activity;
        // "power" is the Context.POWER_SERVICE name.
        Object obj = activity.getSystemService(Context.POWER_SERVICE);
        PowerManager powerManager;
        {
            if (!(obj instanceof PowerManager)) {
                powerManager = null;
            } else {
                powerManager = (PowerManager) obj;
            }
        }

        // Without a PowerManager the device counts as awake, and only the lifecycle decides.
        boolean isInteractive = powerManager != null ? powerManager.isInteractive() : true;
        LifecycleState state = activity.lifecycleRegistry.state;
        // The check relies on the order of the LifecycleState enum: RESUMED or any later state
        // counts as foreground.
        boolean foreground = isInteractive && state.compareTo(LifecycleState.RESUMED) >= 0;

        if (!foreground) {
            Log.w("CodecProbe", "stillForeground=false awake=" + isInteractive + " lifecycle=" + state);
        }
        return foreground;
    }
}
