/*
 * One Runnable class serves three owner types chosen by kind, and each case casts owner to the
 * type that kind needs.
 */
package unnamed;

/**
 * 5: LifecycleDialog's back fallback. 11: AppForegroundTracker's delayed pause/stop. 15: dims the
 * thermal dialog again after a touch lit it up, while its run goes on.
 */
public final class BackCallbackFactory implements Runnable {
    public final int kind;
    public final Object owner;

    public BackCallbackFactory(int kind, Object owner) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public void run() {
        switch (kind) {
            case 5:
                LifecycleDialog.invokeSuperOnBackPressed((LifecycleDialog) owner);
                return;
            case 11: {
                AppForegroundTracker t = (AppForegroundTracker) owner;
                // Pause goes out only when no activity is resumed, and stop only after a pause;
                // with 0 resumed and 1 started, pause is sent but stop is not.
                if (t.resumedActivities == 0) {
                    t.pauseSent = true;
                    t.registry.handleLifecycleEvent(KeyType.ON_PAUSE);
                }
                if (t.startedActivities == 0 && t.pauseSent) {
                    t.registry.handleLifecycleEvent(KeyType.ON_STOP);
                    t.stopSent = true;
                }
                return;
            }
            // Every kind other than 5 and 11 runs the dimming step.
            default: {
                ThermalDialogFragment f = (ThermalDialogFragment) owner;
                if (f.running) f.setScreenDim(true);
            }
        }
    }
}
