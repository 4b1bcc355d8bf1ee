/*
 * Stops and then releases one MediaCodec on whatever thread runs it, and counts down the shared
 * latch when done. A caller that awaits the latch with a timeout can go on even if the codec
 * hangs.
 */
package unnamed;

import android.media.MediaCodec;

import java.util.concurrent.CountDownLatch;

/** Stops and releases an encoder off the caller's thread, then opens the latch; a hung codec only blocks this thread. */
public final class CodecReleaseTask implements Runnable {
    public final CountDownLatch done;
    public final MediaCodec codec;
    public final int flags;

    public CodecReleaseTask(CountDownLatch done, MediaCodec codec, int flags) {
        this.done = done;
        this.codec = codec;
        this.flags = flags;
    }

    @Override
    public void run() {
        // Each call has its own catch, so release() still runs when stop() throws. Because every
        // Throwable is swallowed, countDown() is always reached and a waiter is never left blocked
        // by a failure.
        try {
            codec.stop();
        } catch (Throwable ignored) {
        }
        try {
            codec.release();
        } catch (Throwable ignored) {
        }
        done.countDown();
    }
}
