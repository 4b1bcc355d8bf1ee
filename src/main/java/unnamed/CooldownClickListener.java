/*
 * Dialog click handler whose kind picks the action on target. Kind 0 cancels the thermal bench.
 * Kind 1 stops the activity's cooldown monitor and runs its pending soak at once. Any other kind
 * runs target as a Runnable. The button index passed to onClick is ignored.
 */
package unnamed;

import android.content.DialogInterface;

import org.alrevo.camerabench.MainActivity;

/** 0 cancels the waiting soak, 1 starts it now without waiting to cool, 2 runs the given task (probe Go). */
public final class CooldownClickListener implements DialogInterface.OnClickListener {
    public final int kind;
    public final Object target;

    public CooldownClickListener(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        switch (kind) {
            case 0:
                // A null target does nothing.
                if (target != null) ((MainActivity) target).cancelThermalBench();
                return;
            case 1: {
                MainActivity activity = (MainActivity) target;
                CooldownMonitor monitor = activity == null ? null : activity.cooldownMonitor;
                if (monitor != null) {
                    // Stopping first removes the monitor's pending tick, so the soak cannot start
                    // a second time from the next poll. Then done runs directly.
                    monitor.stop();
                    monitor.done.run();
                }
                return;
            }
            // Every kind other than 0 and 1 ends here, so target must be a Runnable.
            default:
                ((Runnable) target).run();
        }
    }
}
