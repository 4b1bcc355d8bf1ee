/*
 * Creates image readers and writers with fixed formats and four buffers each for feeding encoder
 * input surfaces. It also checks whether a 10-bit RGBA hardware buffer can be composed. Every
 * method needs API 29 or later, so callers must check the version before calling.
 */
package unnamed;

import android.graphics.ImageFormat;
import android.hardware.HardwareBuffer;
import android.media.ImageReader;
import android.media.ImageWriter;
import android.view.Surface;

/** API 29+ image plumbing for the encoder-surface probes. */
public final class SurfaceFactory {
    private SurfaceFactory() {}

    /** Forwards PRIVATE camera frames into an encoder's input surface. */
    public static ImageWriter newImageWriter(Surface surface) {
        // Up to four images may be queued at once. PRIVATE images have no CPU-readable planes;
        // they are only passed between producers and consumers.
        return ImageWriter.newInstance(surface, 4, ImageFormat.PRIVATE);
    }

    /** Writes YCBCR_P010 images into an encoder's input surface. */
    public static ImageWriter newP010Writer(Surface surface) {
        return ImageWriter.newInstance(surface, 4, ImageFormat.YCBCR_P010);
    }

    /** A PRIVATE camera reader whose buffers an encoder may consume. */
    public static ImageReader newImageReader(int width, int height) {
        // USAGE_VIDEO_ENCODE lets an encoder read the buffers. maxImages 4 caps how many images
        // can be acquired before some are closed.
        return ImageReader.newInstance(width, height, ImageFormat.PRIVATE, 4, HardwareBuffer.USAGE_VIDEO_ENCODE);
    }

    /** Whether the composer takes 1080p RGBA_1010102 buffers. */
    public static boolean isHardwareBufferComposerSupported() {
        // Asks about one layer at 1920x1080 that both the display composer and the GPU can use.
        // false means the allocator would not provide such a buffer.
        return HardwareBuffer.isSupported(1920, 1080, HardwareBuffer.RGBA_1010102, 1, HardwareBuffer.USAGE_COMPOSER_OVERLAY | HardwareBuffer.USAGE_GPU_SAMPLED_IMAGE);
    }
}
