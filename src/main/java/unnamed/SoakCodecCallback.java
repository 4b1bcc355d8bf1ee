/*
 * MediaCodec callback for the soak that buckets encoded output into fixed windows of presentation
 * time. It counts frames and bytes per window and discards the data. The caller must start
 * firstPtsNs at Long.MIN_VALUE and firstFrameNs at 0. The frames and bytes arrays must be the same
 * length, and windowDurationUs must be positive, or the division throws. codecEos opens at end of
 * stream or on error, and codecDied records an error.
 */
package unnamed;

import android.media.MediaCodec;
import android.media.MediaFormat;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicIntegerArray;
import java.util.concurrent.atomic.AtomicLong;
import java.util.concurrent.atomic.AtomicLongArray;

/**
 * Counts the encoder's output into windows by presentation time (window n covers n..n+1 window
 * lengths after the first output) and drops the data; end of stream or an error opens codecEos.
 */
public final class SoakCodecCallback extends MediaCodec.Callback {
    public final AtomicLong firstPtsNs;
    public final AtomicLong firstFrameNs;
    public final long windowDurationUs;
    public final AtomicIntegerArray frames;
    public final AtomicLongArray bytes;
    public final CountDownLatch codecEos;
    public final AtomicBoolean codecDied;

    public SoakCodecCallback(AtomicLong firstPtsNs, AtomicLong firstFrameNs, long windowDurationUs, AtomicIntegerArray frames,
                             AtomicLongArray bytes, CountDownLatch codecEos, AtomicBoolean codecDied) {
        this.firstPtsNs = firstPtsNs;
        this.firstFrameNs = firstFrameNs;
        this.windowDurationUs = windowDurationUs;
        this.frames = frames;
        this.bytes = bytes;
        this.codecEos = codecEos;
        this.codecDied = codecDied;
    }

    @Override
    public void onInputBufferAvailable(MediaCodec codec, int index) {
    }

    @Override
    public void onOutputBufferAvailable(MediaCodec codec, int index, MediaCodec.BufferInfo info) {
        boolean eos = (info.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0;
        if ((info.flags & MediaCodec.BUFFER_FLAG_CODEC_CONFIG) == 0 && info.size > 0) {
            long ptsNs = info.presentationTimeUs * 1000L;
            // Only the first real frame wins each compareAndSet; later frames leave the stored
            // values alone.
            firstPtsNs.compareAndSet(Long.MIN_VALUE, ptsNs);
            firstFrameNs.compareAndSet(0L, System.nanoTime());
            // Example: windows of 10000000 us, first PTS 5000000 us, and this PTS 27000000 us:
            // 22000000 us elapsed, which gives window 2. Division truncates toward zero, so a
            // frame less than one window before the first still falls into window 0.
            long window = (ptsNs - firstPtsNs.get()) / 1000L / windowDurationUs;
            // Frames past the last window are dropped without error.
            if (window >= 0 && window < frames.length()) {
                frames.incrementAndGet((int) window);
                bytes.addAndGet((int) window, info.size);
            }
        }
        try {
            // An IllegalStateException from a codec that is no longer executing is ignored, so the
            // end-of-stream check still runs.
            codec.releaseOutputBuffer(index, false);
        } catch (IllegalStateException ignored) {
        }
        if (eos) {
            codecEos.countDown();
        }
    }

    @Override
    public void onError(MediaCodec codec, MediaCodec.CodecException e) {
        // The flag is set before the latch opens, so a waiter woken by it can already tell the
        // codec died.
        codecDied.set(true);
        codecEos.countDown();
    }

    @Override
    public void onOutputFormatChanged(MediaCodec codec, MediaFormat format) {
    }
}
