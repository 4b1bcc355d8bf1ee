/*
 * Runs once per camera frame: it acquires the image and counts it, and while feeding is on it
 * copies the planes into a dequeued codec input image and queues that image. All counters live in
 * the shared EncoderStats, and feeding lets other code pause input without removing the listener.
 * The acquired image is closed on every path, so the reader gets its buffer back whether the frame
 * was fed, skipped or failed.
 */
package unnamed;

import android.media.Image;
import android.media.ImageReader;
import android.media.MediaCodec;
import android.util.Size;

/**
 * Copies each YUV_420_888 camera image into a free encoder input image and queues it with the
 * camera timestamp. Images that find no free input buffer are dropped and counted as starved.
 */
public final class YuvImageListener implements ImageReader.OnImageAvailableListener {
    public final EncoderStats stats;
    public final java.util.concurrent.atomic.AtomicBoolean feeding;
    public final MediaCodec codec;
    public final PlaneCopyBuffers scratch;
    public final Size size;

    public YuvImageListener(EncoderStats stats, java.util.concurrent.atomic.AtomicBoolean feeding, MediaCodec codec, PlaneCopyBuffers scratch, Size size) {
        this.stats = stats;
        this.feeding = feeding;
        this.codec = codec;
        this.scratch = scratch;
        this.size = size;
    }

    @Override
    public void onImageAvailable(ImageReader reader) {
        Image image;
        try {
            // acquireNextImage throws when too many images are already held; that case is counted
            // the same as no image.
            image = reader.acquireNextImage();
        } catch (Throwable t) {
            image = null;
        }
        if (image == null) {
            stats.noImageCount.incrementAndGet();
            return;
        }
        try {
            stats.imageCount.incrementAndGet();
            // Frames that arrive while feeding is off are counted in imageCount but never reach
            // the codec.
            if (!feeding.get()) {
                return;
            }
            // Waits up to 10 ms for a free input buffer; the timeout is given in microseconds.
            int index = codec.dequeueInputBuffer(10000L);
            if (index < 0) {
                stats.starvedCount.incrementAndGet();
                return;
            }
            long start = System.nanoTime();
            // Only the copy is timed, not the wait for the buffer.
            DeviceInfo.copyImagePlanes(image, codec.getInputImage(index), scratch);
            stats.copyTimeNanos.addAndGet(System.nanoTime() - start);
            // The size is width*height*3/2 for a 4:2:0 frame, so 1920x1080 gives 3110400 bytes;
            // the camera timestamp is in nanoseconds and the codec expects microseconds, hence
            // /1000.
            codec.queueInputBuffer(index, 0, size.getWidth() * size.getHeight() * 3 / 2, image.getTimestamp() / 1000L, 0);
            stats.fedCount.incrementAndGet();
        } catch (Throwable t) {
            // Only the first failure of a run is kept in the report.
            if (stats.feedThrewCount.incrementAndGet() == 1) {
                stats.recordError("feed", t);
            }
        } finally {
            image.close();
        }
    }
}
