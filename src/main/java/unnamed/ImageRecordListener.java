/*
 * Image-available callback with two behaviours chosen by mode, each casting the three payloads to
 * its own types. Mode 0 forwards each acquired image to an ImageWriter while an AtomicBoolean flag
 * is set, counting acquisitions, successful feeds and refusals on a SoakRun, and reporting only
 * the first refusal. Every other mode drains the reader, closing each image and recording the
 * first and latest arrival times in nanoseconds plus a frame count. Payloads that do not match the
 * mode's types make the casts throw ClassCastException.
 */
package unnamed;

import android.media.Image;
import android.media.ImageReader;
import android.media.ImageWriter;
import android.util.Log;

import java.io.Serializable;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;

public final class ImageRecordListener implements ImageReader.OnImageAvailableListener {
    public final int mode;
    public final Serializable payloadA;
    public final Object payloadB;
    public final Object payloadC;

    public ImageRecordListener(Serializable payloadA, Object payloadB, Object payloadC, int mode) {
        this.mode = mode;
        this.payloadA = payloadA;
        this.payloadB = payloadB;
        this.payloadC = payloadC;
    }

    @Override // android.media.ImageReader.OnImageAvailableListener
    public final void onImageAvailable(ImageReader imageReader) {
        Image imageAcquireNextImage;
        switch (this.mode) {
            case 0:
                AtomicBoolean atomicBoolean = (AtomicBoolean) this.payloadA;
                SoakRun soakRun = (SoakRun) this.payloadB;
                ImageWriter imageWriter = (ImageWriter) this.payloadC;
                // While the flag is cleared, no image is acquired, so frames stay queued in the
                // reader.
                if (atomicBoolean.get()) {
                    try {
                        // An acquisition that throws is handled the same as no image being
                        // available.
                        imageAcquireNextImage = imageReader.acquireNextImage();
                    } catch (Throwable unused) {
                        imageAcquireNextImage = null;
                    }
                    if (imageAcquireNextImage != null) {
                        AtomicInteger atomicInteger = soakRun.imageCount;
                        AtomicInteger atomicInteger2 = soakRun.rejectedCount;
                        atomicInteger.incrementAndGet();
                        try {
                            // On success the image goes to the writer and is not closed here; on
                            // failure it is closed so the reader can reuse its buffer.
                            imageWriter.queueInputImage(imageAcquireNextImage);
                            soakRun.fedCount.incrementAndGet();
                            return;
                        } catch (Throwable th) {
                            atomicInteger2.incrementAndGet();
                            try {
                                imageAcquireNextImage.close();
                            } catch (Throwable unused2) {
                            }
                            // Only the first refusal is logged and recorded, and only while the
                            // run is still active; later refusals just raise the counter.
                            if (atomicBoolean.get() && atomicInteger2.get() == 1) {
                                Log.w("ImageWriterRec", "queueInputImage refused (first of run)", th);
                                soakRun.recordError("queueInputImage", th);
                                return;
                            }
                            return;
                        }
                    }
                    return;
                }
                return;
            default:
                AtomicLong atomicLong = (AtomicLong) this.payloadA;
                AtomicLong atomicLong2 = (AtomicLong) this.payloadB;
                AtomicInteger atomicInteger3 = (AtomicInteger) this.payloadC;
                // Acquires repeatedly until the reader returns null or throws, so one callback
                // consumes every image that is queued.
                while (true) {
                    Object objCreateFailure = null;
                    try {
                        objCreateFailure = imageReader.acquireNextImage();
                    } catch (Throwable th2) {
                        objCreateFailure = new Failure(th2);
                    }
                    if (!(objCreateFailure instanceof Failure)) {
                        Image image = (Image) objCreateFailure;
                        if (image == null) {
                            return;
                        }
                        long jNanoTime = System.nanoTime();
                        // compareAndSet from 0 keeps the first frame's time fixed, while the
                        // latest-frame time is overwritten on every image.
                        atomicLong.compareAndSet(0L, jNanoTime);
                        atomicLong2.set(jNanoTime);
                        atomicInteger3.incrementAndGet();
                        try {
                            // Closing each image hands its buffer back to the reader, so it does
                            // not run out of images.
                            image.close();
                        } catch (Throwable unused3) {
                        }
                    } else {
                        return;
                    }
                }
        }
    }
}
