// Stands in for the graphics buffers between the camera, ImageReader, ImageWriter and encoder input surfaces: a reader
// gets one image per camera frame its surface receives (planes laid out for the reader's format and size), and a writer
// hands each queued image to the surface it feeds as one frame with the image's timestamp.
package org.alrevo.camerabench.device;

import android.graphics.ImageFormat;
import android.media.Image;
import android.media.ImageReader;
import android.media.ImageWriter;
import android.util.Size;
import android.view.Surface;
import java.lang.ref.WeakReference;
import java.nio.ByteBuffer;
import java.util.ArrayDeque;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.Map;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

/**
 * Shadows of ImageReader and ImageWriter whose images hold freshly allocated zero-filled direct
 * buffers instead of camera pixels, with each consumer surface's size and accepted formats kept in
 * shared maps that writers check when created.
 */
public final class ImageShadows {
    /** The buffer size of each consumer surface (reader, encoder input), as its BufferQueue would report. */
    static final Map<Surface, Size> SIZES = Collections.synchronizedMap(new IdentityHashMap<>());
    /** The image formats an encoder input surface takes besides PRIVATE, from the encoder's color formats. */
    static final Map<Surface, int[]> FORMATS = Collections.synchronizedMap(new IdentityHashMap<>());

    static void encoderInput(Surface s, Size size, int[] colorFormats) {
        SIZES.put(s, size);
        int[] formats = new int[colorFormats.length];
        for (int i = 0; i < formats.length; i++) {
            formats[i] = colorFormats[i] == 54 ? ImageFormat.YCBCR_P010 // COLOR_FormatYUVP010
                    : colorFormats[i] == 0x7F420888 ? ImageFormat.YUV_420_888 : ImageFormat.PRIVATE;
        }
        FORMATS.put(s, formats);
    }

    private ImageShadows() {}

    /** One buffer: planes as the format lays them out (PRIVATE has none); close() returns it to its owner. */
    public static final class Frame extends Image {
        final int format, width, height;
        final Runnable onClose;
        long timestamp;
        private Plane[] planes;

        Frame(int format, int width, int height, long timestamp, Runnable onClose) {
            this.format = format;
            this.width = width;
            this.height = height;
            this.timestamp = timestamp;
            this.onClose = onClose;
            mIsImageValid = true;
        }

        @Override public int getFormat() { return format; }
        @Override public int getWidth() { return width; }
        @Override public int getHeight() { return height; }
        @Override public long getTimestamp() { return timestamp; }
        @Override public void setTimestamp(long ts) { timestamp = ts; }
        @Override public int getTransform() { return 0; }
        @Override public int getScalingMode() { return 0; }

        @Override
        public synchronized Plane[] getPlanes() {
            throwISEIfImageIsInvalid();
            if (planes != null) return planes;
            int w = width, h = height;
            switch (format) {
                case ImageFormat.YUV_420_888:
                case ImageFormat.NV21:
                case ImageFormat.YV12:
                    planes = new Plane[] {plane(w, 1, w * h), plane(w / 2, 1, w * h / 4), plane(w / 2, 1, w * h / 4)};
                    break;
                case ImageFormat.YCBCR_P010: // 16-bit Y, interleaved 16-bit CbCr
                    planes = new Plane[] {plane(w * 2, 2, w * h * 2), plane(w * 2, 4, w * h), plane(w * 2, 4, w * h - 2)};
                    break;
                case ImageFormat.PRIVATE:
                    planes = new Plane[0];
                    break;
                case ImageFormat.RAW_SENSOR:
                case ImageFormat.RAW10:
                    planes = new Plane[] {plane(w * 2, 2, w * h * 2)};
                    break;
                default: // JPEG and RGBA-like formats: one packed plane
                    // JPEG gets row stride w*4, pixel stride 4 and a w*h*4 buffer here, whereas a
                    // real JPEG image reports stride 0 and holds the compressed bytes.
                    planes = new Plane[] {plane(w * 4, 4, w * h * 4)};
            }
            return planes;
        }

        @Override
        public void close() {
            synchronized (this) {
                if (!mIsImageValid) return;
                mIsImageValid = false;
                planes = null;
            }
            if (onClose != null) onClose.run();
        }

        boolean valid() {
            return mIsImageValid;
        }

        private static Plane plane(int rowStride, int pixelStride, int bytes) {
            ByteBuffer b = ByteBuffer.allocateDirect(Math.max(bytes, 1));
            return new Plane() {
                @Override public int getRowStride() { return rowStride; }
                @Override public int getPixelStride() { return pixelStride; }
                @Override public ByteBuffer getBuffer() { return b; }
            };
        }
    }

    /** A reader queues one image per frame while fewer than maxImages are queued or held; the rest are dropped. */
    @Implements(ImageReader.class)
    public static class Reader {
        @RealObject ImageReader reader;
        private Surface surface;
        private final ArrayDeque<Long> queued = new ArrayDeque<>();
        private int held;
        private boolean closed;

        @Implementation
        protected Surface nativeGetSurface() {
            if (surface == null) {
                surface = new Surface();
                SIZES.put(surface, new Size(reader.getWidth(), reader.getHeight()));
                DeviceStandIn.sinks.put(surface, this::frame);
            }
            return surface;
        }

        @Implementation
        protected synchronized Image acquireNextImage() {
            if (closed || queued.isEmpty()) return null;
            if (held >= reader.getMaxImages()) {
                throw new IllegalStateException("maxImages (" + reader.getMaxImages()
                        + ") has already been acquired, call #close before acquiring more.");
            }
            held++;
            return new Frame(reader.getImageFormat(), reader.getWidth(), reader.getHeight(), queued.poll(), this::release);
        }

        @Implementation
        protected void close() {
            synchronized (this) {
                closed = true;
                queued.clear();
            }
            if (surface != null) DeviceStandIn.sinks.remove(surface);
        }

        private synchronized void release() {
            held--;
        }

        private void frame(long timestampNs) {
            synchronized (this) {
                if (closed || queued.size() + held >= reader.getMaxImages()) return; // no free buffer: frame lost
                queued.add(timestampNs);
            }
            ReflectionHelpers.callStaticMethod(ImageReader.class, "postEventFromNative",
                    ClassParameter.from(Object.class, new WeakReference<>(reader)));
        }
    }

    /** A writer on a consumer surface: dequeued images are sized to that surface; a queued image is one frame for it. */
    @Implements(ImageWriter.class)
    public static class Writer {
        @RealObject ImageWriter writer;
        private Surface target;
        private int format, maxImages, dequeued;
        private boolean closed;

        @Implementation
        protected static ImageWriter newInstance(Surface surface, int maxImages) {
            // The two-argument form always gives a PRIVATE writer here, where the platform takes
            // its format from the consumer surface.
            return newInstance(surface, maxImages, ImageFormat.PRIVATE);
        }

        @Implementation
        protected static ImageWriter newInstance(Surface surface, int maxImages, int format) {
            if (surface == null || maxImages < 1) throw new IllegalArgumentException("Illegal input argument");
            int[] taken = FORMATS.get(surface);
            if (taken != null && format != ImageFormat.PRIVATE && java.util.Arrays.stream(taken).noneMatch(f -> f == format)) {
                throw new IllegalArgumentException("format 0x" + Integer.toHexString(format) + " not accepted by the consumer");
            }
            ImageWriter w = Shadow.newInstanceOf(ImageWriter.class);
            Writer s = Shadow.extract(w);
            s.target = surface;
            s.maxImages = maxImages;
            s.format = format;
            return w;
        }

        @Implementation
        protected int getFormat() {
            return format;
        }

        @Implementation
        protected int getMaxImages() {
            return maxImages;
        }

        @Implementation
        protected synchronized Image dequeueInputImage() {
            if (closed) throw new IllegalStateException("ImageWriter is closed");
            if (dequeued >= maxImages) {
                throw new IllegalStateException("Already dequeued max number of Images " + maxImages);
            }
            Size size = SIZES.get(target);
            if (size == null) throw new IllegalStateException("the surface has no consumer buffers");
            dequeued++;
            return new Frame(format, size.getWidth(), size.getHeight(), 0, () -> released());
        }

        @Implementation
        protected void queueInputImage(Image image) {
            if (image == null) throw new IllegalArgumentException("image shouldn't be null");
            if (!(image instanceof Frame) || !((Frame) image).valid()) {
                throw new IllegalStateException("Image from ImageWriter is invalid");
            }
            synchronized (this) {
                if (closed) throw new IllegalStateException("ImageWriter is closed");
            }
            DeviceStandIn.deliver(target, image.getTimestamp());
            image.close();
        }

        @Implementation
        protected synchronized void close() {
            closed = true;
        }

        private synchronized void released() {
            dequeued--;
        }
    }
}
