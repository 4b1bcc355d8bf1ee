/*
 * Listener for an ImageReader that takes each available image, counts it in a shared AtomicInteger
 * and closes it at once so the reader's buffers are freed.
 */
package unnamed;

import android.media.Image;
import android.media.ImageReader;

import java.util.concurrent.atomic.AtomicInteger;

/** Counts and closes every image a stream check's reader receives. */
public final class ImageCounter implements ImageReader.OnImageAvailableListener {
    public final AtomicInteger count;

    public ImageCounter(AtomicInteger count) {
        this.count = count;
    }

    @Override
    public void onImageAvailable(ImageReader reader) {
        Image image;
        try {
            // A failure while acquiring ends this callback quietly, and that image goes uncounted.
            image = reader.acquireNextImage();
        } catch (Throwable t) {
            return;
        }
        // acquireNextImage gives null when no image is ready; only real images are counted and
        // closed.
        if (image != null) {
            count.incrementAndGet();
            image.close();
        }
    }
}
