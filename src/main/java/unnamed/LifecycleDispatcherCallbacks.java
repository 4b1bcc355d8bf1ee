/*
 * Process-wide activity callbacks that feed AppForegroundTracker. They decrement the resumed and
 * started counts and post the delayed pause task when no activity stays resumed. They send ON_STOP
 * when the last activity stops after a pause was sent. They also attach PostCallbacks to each
 * activity, which does the matching increments.
 */
package unnamed;

import android.app.Activity;
import android.app.Fragment;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;

public final class LifecycleDispatcherCallbacks extends ActivityLifecycleAdapter {
    final AppForegroundTracker owner;

    public LifecycleDispatcherCallbacks(AppForegroundTracker appForegroundTracker) {
        this.owner = appForegroundTracker;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle bundle) {
        activity.getClass();
        // Below API 29 the tracker's initTask is handed to the activity's report fragment;
        // getClass() throws if that fragment was not added.
        if (Build.VERSION.SDK_INT < 29) {
            int level = FragmentHolder.level;
            Fragment findFragmentByTag = activity.getFragmentManager().findFragmentByTag("androidx.lifecycle.LifecycleDispatcher.report_fragment_tag");
            findFragmentByTag.getClass();
            ((FragmentHolder) findFragmentByTag).value = this.owner.initTask;
        }
    }

    @Override
    public void onActivityPaused(Activity activity) {
        activity.getClass();
        AppForegroundTracker appForegroundTracker = this.owner;
        int i = appForegroundTracker.resumedActivities - 1;
        appForegroundTracker.resumedActivities = i;
        // The task is posted only when the count falls to exactly 0, for example from 1 to 0 on
        // the last pause, and it runs 700 ms later.
        if (i == 0) {
            Handler handler = appForegroundTracker.handler;
            handler.getClass();
            handler.postDelayed(appForegroundTracker.delayedPauseTask, 700L);
        }
    }

    @Override
    public void onActivityPreCreated(Activity activity, Bundle bundle) {
        activity.getClass();
        // Registered for each activity in pre-create, so PostCallbacks receives that activity's
        // post-started and post-resumed events.
        ActivityCallbacks.register(activity, new PostCallbacks(this.owner));
    }

    @Override
    public void onActivityStopped(Activity activity) {
        activity.getClass();
        AppForegroundTracker appForegroundTracker = this.owner;
        int i = appForegroundTracker.startedActivities - 1;
        appForegroundTracker.startedActivities = i;
        // ON_STOP needs both the last stop and a pause already sent; setting stopSent lets
        // PostCallbacks send ON_START on the next first start.
        if (i == 0 && appForegroundTracker.pauseSent) {
            appForegroundTracker.registry.handleLifecycleEvent(KeyType.ON_STOP);
            appForegroundTracker.stopSent = true;
        }
    }
}
