/*
 * Thread named "fonts-androidx" that sets its own priority to 10 from inside run, before running
 * the given Runnable.
 */
package unnamed;

import android.os.Process;

public final class PriorityThread extends Thread {
    public final int mPriority;

    public PriorityThread(Runnable runnable) {
        super(runnable, "fonts-androidx");
        this.mPriority = 10;
    }

    @Override // java.lang.Thread, java.lang.Runnable
    public final void run() {
        Process.setThreadPriority(this.mPriority);
        super.run();
    }
}
