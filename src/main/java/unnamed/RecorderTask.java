/*
 * Runs stop and release on another thread and reports the result through shared objects: ok for
 * success, error for the Throwable, and the latch for completion.
 */
package unnamed;

import android.media.MediaRecorder;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

/** Stops and releases a recorder off the caller's thread: ok or the error, then the latch. */
public final class RecorderTask implements Runnable {
    public final AtomicBoolean ok;
    public final AtomicReference error;
    public final CountDownLatch latch;
    public final MediaRecorder recorder;
    public final int kind;

    public RecorderTask(AtomicBoolean ok, AtomicReference error, CountDownLatch latch, MediaRecorder recorder, int kind) {
        this.ok = ok;
        this.error = error;
        this.latch = latch;
        this.recorder = recorder;
        this.kind = kind;
    }

    @Override
    public void run() {
        try {
            // If stop throws, ok keeps the value the caller gave it and error holds the Throwable.
            recorder.stop();
            ok.set(true);
        } catch (Throwable t) {
            error.set(t);
        } finally {
            try {
                recorder.release();
            } catch (Throwable ignored) {
            }
            latch.countDown();
        }
    }
}
