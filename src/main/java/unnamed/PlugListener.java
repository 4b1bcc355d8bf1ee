/*
 * Casts owner to MainActivity for both kinds and always returns CameraReport.kindFour.
 */
package unnamed;

import org.alrevo.camerabench.MainActivity;

/**
 * Kind 0: charger state from PlugStatus, refreshes the advanced-tests card. Kind 1: upload phase
 * from DeviceInfo.submitReport, posted to the UI thread.
 */
public final class PlugListener implements Transformer {
    public final Object owner;
    public final int kind;

    public PlugListener(Object owner, int kind) {
        this.owner = owner;
        this.kind = kind;
    }

    /**
     * Typed entry point for send phases; it takes the same path as transform.
     */
    public final void onPhase(SendPhase phase) {
        transform(phase);
    }

    @Override
    public final Object transform(Object obj) {
        MainActivity activity = (MainActivity) this.owner;
        if (this.kind == 0) {
            activity.updateAdvancedCard();
        } else {
            // Kind 1 hands the phase object to a BackgroundTask of kind 5, which runs on the UI
            // thread.
            activity.runOnUiThread(new BackgroundTask(activity, 5, obj));
        }
        return CameraReport.kindFour;
    }
}
