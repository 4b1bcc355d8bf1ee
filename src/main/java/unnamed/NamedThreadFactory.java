/*
 * Creates threads that all share one fixed name and run at Thread.MAX_PRIORITY.
 */
package unnamed;

import java.util.concurrent.ThreadFactory;

public final class NamedThreadFactory implements ThreadFactory {
    public final String threadName;

    public NamedThreadFactory(String threadName) {
        this.threadName = threadName;
    }

    @Override
    public final Thread newThread(Runnable runnable) {
        Thread t = new Thread(runnable, threadName);
        t.setPriority(Thread.MAX_PRIORITY);
        return t;
    }
}
