/*
 * Starts a new named thread running CameraBenchTask kind 3 every time it runs; run does not read
 * kind.
 */
package unnamed;

import org.alrevo.camerabench.MainActivity;

/** Kind 1: the probe confirm's Go action; starts the storage test thread that then runs the probe (CameraBenchTask 3). */
public final class ThreadProvider implements Runnable {
    public final MainActivity activity;
    public final int kind;

    public ThreadProvider(MainActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void run() {
        // Every run spawns a fresh thread, so running it twice starts two tasks in parallel.
        new Thread(new CameraBenchTask(activity, 3), "StorageSpeedThenProbe").start();
    }
}
