/*
 * Encoder callback that times when the first frame comes out and counts encoded frames, for a
 * waiting thread to read. The waiting thread shares three objects with it: firstEncodedNs, which
 * must start at 0, the frame counter, and the ended latch. Output buffers are released without
 * rendering. The latch is counted down at end of stream or on a codec error, so the waiter always
 * wakes.
 */
package unnamed;

import android.media.MediaCodec;
import android.media.MediaFormat;

/**
 * Startup-ramp encoder callback: counts encoded frames, stamps the first one (nanoTime) and opens
 * the latch at end of stream or on error.
 */
public final class RampEncoderCallback extends MediaCodec.Callback {
    public final java.util.concurrent.atomic.AtomicLong firstEncodedNs;
    public final java.util.concurrent.atomic.AtomicInteger encoded;
    public final java.util.concurrent.CountDownLatch ended;

    public RampEncoderCallback(java.util.concurrent.atomic.AtomicLong firstEncodedNs, java.util.concurrent.atomic.AtomicInteger encoded, java.util.concurrent.CountDownLatch ended) {
        this.firstEncodedNs = firstEncodedNs;
        this.encoded = encoded;
        this.ended = ended;
    }

    @Override
    public void onInputBufferAvailable(MediaCodec codec, int index) {
    }

    @Override
    public void onOutputBufferAvailable(MediaCodec codec, int index, MediaCodec.BufferInfo info) {
        // Codec-config buffers and empty buffers are not frames, so they neither stamp the time
        // nor add to the count.
        if ((info.flags & MediaCodec.BUFFER_FLAG_CODEC_CONFIG) == 0 && info.size > 0) {
            // compareAndSet from 0 keeps only the first stamp; every later frame finds a nonzero
            // value and leaves it alone.
            firstEncodedNs.compareAndSet(0L, System.nanoTime());
            encoded.incrementAndGet();
        }
        // A failed release is swallowed so that the end-of-stream check below still runs and the
        // waiter is not left blocked.
        try {
            codec.releaseOutputBuffer(index, false);
        } catch (Throwable ignored) {
        }
        if ((info.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
            ended.countDown();
        }
    }

    @Override
    public void onError(MediaCodec codec, MediaCodec.CodecException e) {
        // An error also opens the latch, so the waiter wakes and can read whatever count was
        // reached.
        ended.countDown();
    }

    @Override
    public void onOutputFormatChanged(MediaCodec codec, MediaFormat format) {
    }
}
