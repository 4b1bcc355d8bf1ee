/*
 * Wraps another DeviceCapabilityUtils callback so that the loading executor is shut down after
 * either outcome.
 */
package unnamed;

import java.util.concurrent.ThreadPoolExecutor;

/** Forwards the metadata load result to callback, then shuts down the loading executor. */
public final class ExecutorShutdownCallback extends DeviceCapabilityUtils {
    public final DeviceCapabilityUtils callback;
    public final ThreadPoolExecutor executor;

    public ExecutorShutdownCallback(DeviceCapabilityUtils callback, ThreadPoolExecutor executor) {
        this.callback = callback;
        this.executor = executor;
    }

    @Override
    public void onLoaded(Payload payload) {
        try {
            // The finally block shuts the executor down even when the forwarded callback throws,
            // and the exception still propagates. shutdown() lets queued tasks run but accepts no
            // new ones.
            callback.onLoaded(payload);
        } finally {
            executor.shutdown();
        }
    }

    @Override
    public void onFailure(Throwable error) {
        try {
            callback.onFailure(error);
        } finally {
            executor.shutdown();
        }
    }
}
