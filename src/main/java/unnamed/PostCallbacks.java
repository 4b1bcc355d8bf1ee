/*
 * Per-activity post-start and post-resume callbacks that report to AppForegroundTracker: a resume
 * goes to activityResumed, and a start raises the started count.
 */
package unnamed;

import android.app.Activity;

public final class PostCallbacks extends ActivityLifecycleAdapter {
    final AppForegroundTracker owner;

    public PostCallbacks(AppForegroundTracker appForegroundTracker) {
        this.owner = appForegroundTracker;
    }

    @Override
    public void onActivityPostResumed(Activity activity) {
        activity.getClass();
        this.owner.activityResumed();
    }

    @Override
    public void onActivityPostStarted(Activity activity) {
        activity.getClass();
        AppForegroundTracker appForegroundTracker = this.owner;
        int i = appForegroundTracker.startedActivities + 1;
        appForegroundTracker.startedActivities = i;
        // Only the first started activity after ON_STOP was sent, with the count going from 0 to
        // 1, sends ON_START; clearing stopSent keeps later starts from sending it again.
        if (i == 1 && appForegroundTracker.stopSent) {
            appForegroundTracker.registry.handleLifecycleEvent(KeyType.ON_START);
            appForegroundTracker.stopSent = false;
        }
    }
}
