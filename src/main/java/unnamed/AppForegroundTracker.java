/*
 * Keeps a process-wide lifecycle registry, exposed as a LifecycleOwner singleton, in step with
 * activity start and resume counts. On the resume path, the first resumed activity does one of two
 * things: if a pause had been sent, it dispatches ON_RESUME; otherwise it cancels the delayed
 * pause still queued on the handler.
 */
package unnamed;

import android.os.Handler;

public final class AppForegroundTracker implements LifecycleOwner {
    public static final AppForegroundTracker INSTANCE = new AppForegroundTracker();
    public int resumedActivities;
    public int startedActivities;
    public Handler handler;
    /**
     * Both flags start true, so the very first resumed activity dispatches ON_RESUME instead of
     * cancelling a pause.
     */
    public boolean pauseSent = true;
    public boolean stopSent = true;
    public final androidx.lifecycle.LifecycleRegistry registry = new androidx.lifecycle.LifecycleRegistry(this);
    public final BackCallbackFactory delayedPauseTask = new BackCallbackFactory(11, this);
    public final ActivityHolder initTask = new ActivityHolder(20, this);

    public final void activityResumed() {
        resumedActivities++;
        if (resumedActivities == 1) {
            if (pauseSent) {
                registry.handleLifecycleEvent(KeyType.ON_RESUME);
                pauseSent = false;
            } else {
                Handler handler2 = handler;
                // getClass() acts as a null check: it throws if no handler has been set yet.
                handler2.getClass();
                handler2.removeCallbacks(delayedPauseTask);
            }
        }
    }

    @Override
    public androidx.lifecycle.LifecycleRegistry getLifecycle() {
        return registry;
    }
}
