/*
 * Runnable whose run does nothing; any effect comes only from posting and running it.
 */
package unnamed;

/** Empty task: posting it only makes the main looper run once. */
public final class MainThreadTask implements Runnable {
    @Override
    public void run() {
    }
}
