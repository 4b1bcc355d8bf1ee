/*
 * Chooses one of two actions by kind. Any kind other than 8 runs target as a Runnable.
 */
package unnamed;

import java.util.concurrent.CountDownLatch;

/** Kind 8 counts a latch down (posted behind pending work to wait for it); kind 9 runs a retry. */
public final class TaskRunnable implements Runnable {
    public final int kind;
    public final Object target;

    public TaskRunnable(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void run() {
        // target must match kind: a CountDownLatch for 8 and a Runnable otherwise, or the cast
        // throws ClassCastException.
        if (kind == 8) {
            ((CountDownLatch) target).countDown();
        } else {
            ((Runnable) target).run();
        }
    }
}
