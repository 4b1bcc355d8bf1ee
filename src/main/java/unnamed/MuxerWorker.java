/*
 * Drains a MediaCodec encoder's output into a MediaMuxer on a worker thread, until the shared
 * running flag clears or end of stream arrives. Mode 0 (the SoakRun constructor) and mode 1 (the
 * EncoderStats constructor) run the same loop; they differ only in where they log and count, and
 * mode 0 also sets formatChanged and counts every output buffer in rawOutCount. The track index
 * and the started flag live in IntHolder and BooleanHolder. errorFlag is set when the muxer fails
 * to start, and doneLatch is counted down only on end of stream.
 */
package unnamed;

import android.media.MediaCodec;
import android.media.MediaMuxer;

import java.nio.ByteBuffer;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicBoolean;

public final class MuxerWorker implements Runnable {
    /**
     * 0 selects the SoakRun branch of run() and any other value the EncoderStats branch; the value
     * is fixed by which constructor was used.
     */
    public final int mode;
    public final Object source;
    public final MediaCodec codec;
    /**
     * Counted down once, when an end-of-stream buffer is seen; a loop that ends because running
     * went false never counts it down.
     */
    public final CountDownLatch doneLatch;
    public final AtomicBoolean running;
    public final AtomicBoolean errorFlag;
    public final MediaMuxer muxer;
    /**
     * Set by run() when the output format arrives; samples are written only after trackState turns
     * true.
     */
    public final IntHolder trackIndex;
    public final BooleanHolder trackState;

    public MuxerWorker(AtomicBoolean atomicBoolean, SoakRun soakRun, BooleanHolder booleanHolder, CountDownLatch countDownLatch, MediaCodec mediaCodec, IntHolder intHolder, MediaMuxer mediaMuxer, AtomicBoolean atomicBoolean2) {
        this.mode = 0;
        this.running = atomicBoolean;
        this.source = soakRun;
        this.trackState = booleanHolder;
        this.doneLatch = countDownLatch;
        this.codec = mediaCodec;
        this.trackIndex = intHolder;
        this.muxer = mediaMuxer;
        this.errorFlag = atomicBoolean2;
    }

    public MuxerWorker(AtomicBoolean atomicBoolean, BooleanHolder booleanHolder, EncoderStats encoderStats, CountDownLatch countDownLatch, MediaCodec mediaCodec, IntHolder intHolder, MediaMuxer mediaMuxer, AtomicBoolean atomicBoolean2) {
        this.mode = 1;
        this.running = atomicBoolean;
        this.trackState = booleanHolder;
        this.source = encoderStats;
        this.doneLatch = countDownLatch;
        this.codec = mediaCodec;
        this.trackIndex = intHolder;
        this.muxer = mediaMuxer;
        this.errorFlag = atomicBoolean2;
    }

    @Override // java.lang.Runnable
    public final void run() {
        int mode = this.mode;
        AtomicBoolean errorFlag = this.errorFlag;
        MediaMuxer muxer = this.muxer;
        IntHolder trackIndex = this.trackIndex;
        MediaCodec codec = this.codec;
        CountDownLatch doneLatch = this.doneLatch;
        Object source = this.source;
        BooleanHolder trackState = this.trackState;
        AtomicBoolean running = this.running;
        if (mode != 0) {
            EncoderStats encoderStats = (EncoderStats) source;
            CameraReport done = CameraReport.kindFour;
            MediaCodec.BufferInfo bufferInfo = new MediaCodec.BufferInfo();
            while (running.get()) {
                Object dequeued;
                try {
                    // Waits up to 20000 microseconds (20 ms) for each poll, so the running flag is
                    // checked again about every 20 ms while the encoder is idle.
                    dequeued = codec.dequeueOutputBuffer(bufferInfo, 20000L);
                } catch (Throwable th) {
                    dequeued = new Failure(th);
                }
                // A dequeue that threw is treated as -1, which matches no branch below, so the
                // loop just polls again.
                if (Results.exceptionOrNull(dequeued) != null) {
                    dequeued = -1;
                }
                int index = ((Number) dequeued).intValue();
                // -2: output format changed, the muxer track can be added now
                if (index == -2) {
                    Object startResult;
                    try {
                        // The muxer must have its track and be started before any writeSampleData.
                        // If this step fails, errorFlag is set and trackState stays false, so
                        // later samples are released unwritten.
                        trackIndex.value = muxer.addTrack(codec.getOutputFormat());
                        muxer.start();
                        trackState.value = true;
                        encoderStats.timeline.addEntry("muxer", "started track=" + trackIndex.value);
                        startResult = done;
                    } catch (Throwable th) {
                        startResult = new Failure(th);
                    }
                    Throwable startError = Results.exceptionOrNull(startResult);
                    if (startError != null) {
                        errorFlag.set(true);
                        encoderStats.recordError("muxer_start", startError);
                    }
                } else if (index >= 0) {
                    Object outputBuffer;
                    try {
                        outputBuffer = codec.getOutputBuffer(index);
                    } catch (Throwable th) {
                        outputBuffer = new Failure(th);
                    }
                    // A failed getOutputBuffer gives null, which skips the write but still
                    // releases the index below.
                    if (outputBuffer instanceof Failure) {
                        outputBuffer = null;
                    }
                    ByteBuffer byteBuffer = (ByteBuffer) outputBuffer;
                    // flag 2 marks codec config data, which is not written as a sample
                    boolean isConfig = (bufferInfo.flags & 2) != 0;
                    // Zero-size buffers are not written. encodedCount still rises when
                    // writeSampleData threw, because that error is only recorded.
                    if (byteBuffer != null && trackState.value && !isConfig && bufferInfo.size > 0) {
                        Object writeResult;
                        try {
                            muxer.writeSampleData(trackIndex.value, byteBuffer, bufferInfo);
                            writeResult = done;
                        } catch (Throwable th) {
                            writeResult = new Failure(th);
                        }
                        Throwable writeError = Results.exceptionOrNull(writeResult);
                        if (writeError != null) {
                            encoderStats.recordError("mux_write", writeError);
                        }
                        encoderStats.encodedCount.incrementAndGet();
                    }
                    try {
                        // Every dequeued index is released, whether written or not, and release
                        // errors are ignored, so the codec gets its buffer back before the
                        // end-of-stream check.
                        codec.releaseOutputBuffer(index, false);
                    } catch (Throwable ignored) {
                    }
                    // flag 4 marks the end of the stream
                    if ((bufferInfo.flags & 4) != 0) {
                        doneLatch.countDown();
                        return;
                    }
                }
            }
        } else {
            SoakRun soakRun = (SoakRun) source;
            CameraReport done = CameraReport.kindFour;
            MediaCodec.BufferInfo bufferInfo2 = new MediaCodec.BufferInfo();
            while (running.get()) {
                Object dequeued;
                try {
                    dequeued = codec.dequeueOutputBuffer(bufferInfo2, 20000L);
                } catch (Throwable th) {
                    dequeued = new Failure(th);
                }
                if (Results.exceptionOrNull(dequeued) != null) {
                    dequeued = -1;
                }
                int index = ((Number) dequeued).intValue();
                // -2: output format changed, the muxer track can be added now
                if (index == -2) {
                    Object startResult;
                    try {
                        // Set before addTrack, so formatChanged is true even if starting the muxer
                        // then fails.
                        soakRun.formatChanged.set(true);
                        trackIndex.value = muxer.addTrack(codec.getOutputFormat());
                        muxer.start();
                        trackState.value = true;
                        soakRun.log.addEntry("muxer", "started track=" + trackIndex.value);
                        startResult = done;
                    } catch (Throwable th) {
                        startResult = new Failure(th);
                    }
                    Throwable startError = Results.exceptionOrNull(startResult);
                    if (startError != null) {
                        errorFlag.set(true);
                        soakRun.recordError("muxer_start", startError);
                    }
                    continue;
                }
                // Negative indexes other than -2 just poll again.
                if (index < 0) {
                    continue;
                }
                // Counts every dequeued output buffer, including config and empty buffers that are
                // never written, unlike encodedCount.
                soakRun.rawOutCount.incrementAndGet();
                Object outputBuffer;
                try {
                    outputBuffer = codec.getOutputBuffer(index);
                } catch (Throwable th) {
                    outputBuffer = new Failure(th);
                }
                if (outputBuffer instanceof Failure) {
                    outputBuffer = null;
                }
                ByteBuffer byteBuffer2 = (ByteBuffer) outputBuffer;
                // flag 2 marks codec config data, which is not written as a sample
                boolean isConfig = (bufferInfo2.flags & 2) != 0;
                if (byteBuffer2 != null && trackState.value && !isConfig && bufferInfo2.size > 0) {
                    Object writeResult;
                    try {
                        muxer.writeSampleData(trackIndex.value, byteBuffer2, bufferInfo2);
                        writeResult = done;
                    } catch (Throwable th) {
                        writeResult = new Failure(th);
                    }
                    Throwable writeError = Results.exceptionOrNull(writeResult);
                    if (writeError != null) {
                        soakRun.recordError("mux_write", writeError);
                    }
                    soakRun.encodedCount.incrementAndGet();
                }
                try {
                    codec.releaseOutputBuffer(index, false);
                } catch (Throwable ignored) {
                }
                // flag 4 marks the end of the stream
                if ((bufferInfo2.flags & 4) != 0) {
                    doneLatch.countDown();
                    // Together with the return in the EncoderStats branch, this is the only way
                    // run() ends other than running turning false.
                    break;
                }
            }
        }
    }
}
