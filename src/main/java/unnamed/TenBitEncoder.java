/*
 * Drives a MediaCodec encoder created by name from an EncoderCandidate, with codec callbacks
 * delivered on a dedicated HandlerThread started in the constructor. configureEncoder creates the
 * codec, configures it for encoding, creates the input surface and starts the codec. It returns
 * null on success or a description of the first failing step. getProfile reads the MediaFormat
 * held in formatRef, and release frees the codec, surface and thread.
 */
package unnamed;

import android.media.MediaCodec;
import android.media.MediaFormat;
import android.os.Handler;
import android.os.HandlerThread;
import android.view.Surface;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

import org.json.JSONObject;

public final class TenBitEncoder {
    /**
     * Started in the constructor, so release must run even when configureEncoder fails or is never
     * called, or the thread keeps running.
     */
    public final HandlerThread callbackThread;
    public MediaCodec codec;
    public final EncoderCandidate config;
    public Surface inputSurface;
    public final AtomicInteger pendingCount = new AtomicInteger(0);
    public final AtomicReference resultRef = new AtomicReference<>(null);
    public final AtomicReference formatRef = new AtomicReference<>(null);
    public final CountDownLatch readyLatch = new CountDownLatch(1);

    public TenBitEncoder(EncoderCandidate config) {
        this.config = config;
        HandlerThread handlerThread = new HandlerThread("TenBitEnc");
        handlerThread.start();
        this.callbackThread = handlerThread;
    }

    /**
     * Returns JSONObject.NULL while formatRef holds no format or the format has no "profile" key.
     * Otherwise returns TenBitProbe.profileName for the MIME type and the integer profile.
     */
    public final Object getProfile(String mimeType) {
        MediaFormat mediaFormat = (MediaFormat) this.formatRef.get();
        if (mediaFormat == null) {
            Object obj = JSONObject.NULL;
            obj.getClass();
            return obj;
        }
        if (!mediaFormat.containsKey("profile")) {
            Object obj2 = JSONObject.NULL;
            obj2.getClass();
            return obj2;
        }
        Integer api33 = TenBitProbe.API_33_PACKED_RGBA_1010102;
        return TenBitProbe.profileName(mimeType, mediaFormat.getInteger("profile"));
    }

    /**
     * Each step has its own try block, so a failing stop still lets the codec and surface be
     * released. Null codec or surface fields are skipped, so this is callable after a partial
     * configureEncoder.
     */
    public final void release() {
        try {
            MediaCodec mediaCodec = this.codec;
            if (mediaCodec != null) {
                mediaCodec.stop();
            }
        } catch (Throwable ignored) {
        }
        try {
            MediaCodec mediaCodec2 = this.codec;
            if (mediaCodec2 != null) {
                mediaCodec2.release();
            }
        } catch (Throwable ignored2) {
        }
        try {
            Surface surface = this.inputSurface;
            if (surface != null) {
                surface.release();
            }
        } catch (Throwable ignored3) {
        }
        this.callbackThread.quitSafely();
    }

    public final String configureEncoder() throws InterruptedException {
        Object createFailure;
        Object failure;
        // Steps are judged by Results.exceptionOrNull on their outcome object. The first failing
        // step returns TenBitProbe.describeError's text, and the later steps are skipped.
        Object outcome = CameraReport.kindFour;
        EncoderCandidate spec = this.config;
        try {
            createFailure = MediaCodec.createByCodecName(spec.name);
        } catch (Throwable t) {
            createFailure = new Failure(t);
        }
        Throwable error = Results.exceptionOrNull(createFailure);
        if (error != null) {
            Integer api33 = TenBitProbe.API_33_PACKED_RGBA_1010102;
            return TenBitProbe.describeError(error);
        }
        createFailure.getClass();
        MediaCodec mediaCodec = (MediaCodec) createFailure;
        // The codec is stored before configuration so release can free it even if a later step
        // fails.
        this.codec = mediaCodec;
        // The callback is set before configure, as MediaCodec requires for asynchronous mode.
        CodecProbe.setCodecCallback(mediaCodec, new TenBitEncoderCallback(this), new Handler(this.callbackThread.getLooper()));
        try {
            // Configured with no output surface and no crypto, using the encode flag.
            mediaCodec.configure(TenBitProbe.buildFormat(spec), null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
            failure = outcome;
        } catch (Throwable t2) {
            failure = new Failure(t2);
        }
        Throwable error2 = Results.exceptionOrNull(failure);
        if (error2 != null) {
            return TenBitProbe.describeError(error2);
        }
        try {
            // createInputSurface must come after configure and before start.
            this.inputSurface = mediaCodec.createInputSurface();
            mediaCodec.start();
        } catch (Throwable t3) {
            outcome = new Failure(t3);
        }
        Throwable error3 = Results.exceptionOrNull(outcome);
        if (error3 != null) {
            return TenBitProbe.describeError(error3);
        }
        return null;
    }
}
