/*
 * Asynchronous encoder callbacks that update fields on TenBitEncoder. Counts, format and error are
 * written into atomics, so a thread blocked on readyLatch can read them once it opens.
 */
package unnamed;

import android.media.MediaCodec;
import android.media.MediaFormat;

/** Counts a 10-bit encoder's frames, keeps its output format and first error, and opens readyLatch at end of stream or error. */
public final class TenBitEncoderCallback extends MediaCodec.Callback {
    public final TenBitEncoder encoder;

    public TenBitEncoderCallback(TenBitEncoder encoder) {
        this.encoder = encoder;
    }

    @Override
    public void onInputBufferAvailable(MediaCodec codec, int index) {
        // Input comes through the surface.
    }

    @Override
    public void onOutputBufferAvailable(MediaCodec codec, int index, MediaCodec.BufferInfo info) {
        // Only non-config buffers with data count. Thirty frames plus one config buffer and an
        // empty end-of-stream buffer count 30.
        if ((info.flags & MediaCodec.BUFFER_FLAG_CODEC_CONFIG) == 0 && info.size > 0) {
            encoder.pendingCount.incrementAndGet();
        }
        // Release failures are swallowed, so an end-of-stream flag still opens the latch.
        try {
            codec.releaseOutputBuffer(index, false);
        } catch (Throwable ignored) {
        }
        // Checked after release, so the latch opens only once the last buffer has been returned.
        if ((info.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
            encoder.readyLatch.countDown();
        }
    }

    @Override
    public void onError(MediaCodec codec, MediaCodec.CodecException e) {
        // Only the first error is kept. The latch also opens here, so a waiter stops waiting on a
        // failed encoder.
        encoder.resultRef.compareAndSet(null, TenBitProbe.describeError(e));
        encoder.readyLatch.countDown();
    }

    @Override
    public void onOutputFormatChanged(MediaCodec codec, MediaFormat format) {
        // Each change overwrites the last, so the latest format wins.
        encoder.formatRef.set(format);
    }
}
