/*
 * Runs each command by posting it to a handler: the one given at construction, or else the
 * activity's preview handler, which is looked up again on every call.
 */
package unnamed;

import android.os.Handler;

import java.util.concurrent.Executor;

import org.alrevo.camerabench.MainActivity;

/** Kinds 0 and 1 post session callbacks to a given handler; kind 2 to the activity's preview thread. */
public final class ActivityExecutor implements Executor {
    public final int kind;
    public final MainActivity activity;
    public final Handler handler;

    /**
     * Leaves handler null, so execute falls back to the activity.
     */
    public ActivityExecutor(int kind, MainActivity activity) {
        this.kind = kind;
        this.activity = activity;
        this.handler = null;
    }

    public ActivityExecutor(int kind, Handler handler) {
        this.kind = kind;
        this.activity = null;
        this.handler = handler;
    }

    @Override
    public void execute(Runnable command) {
        (handler != null ? handler : activity.previewHandler()).post(command);
    }
}
