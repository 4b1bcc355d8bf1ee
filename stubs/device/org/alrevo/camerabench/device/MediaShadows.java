// Stands in for the hardware encoders behind MediaCodec input surfaces and for MediaRecorder's surface source:
// each camera frame becomes an output buffer (or file bytes) sized from the bit rate at the frame rate the app set.
package org.alrevo.camerabench.device;

import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaCodecList;
import android.media.MediaCrypto;
import android.media.MediaFormat;
import android.media.MediaRecorder;
import android.os.Handler;
import android.os.Looper;
import android.view.Surface;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.ByteBuffer;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import org.robolectric.annotation.ClassName;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowMediaCodec;
import org.robolectric.shadows.ShadowMediaRecorder;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

/**
 * Shadows that turn each frame delivered to a registered surface into zero-filled output of
 * bitrate / 8 / fps bytes. That output goes to codec buffers, recorder files or muxer files, all
 * in a private record format that only the Extractor below reads back, instead of encoded video in
 * a real container.
 */
public final class MediaShadows {
    private MediaShadows() {}

    static int number(MediaFormat f, String key, int fallback) {
        return f != null && f.containsKey(key) ? f.getNumber(key).intValue() : fallback;
    }

    /** Buffer-fed codecs keep Robolectric's behaviour; an encoder with an input surface encodes camera frames. */
    @Implements(MediaCodec.class)
    public static class Encoder extends ShadowMediaCodec {
        private static final int SLOTS = 8;
        @RealObject MediaCodec codec;
        private Surface input;
        private MediaFormat format;
        private boolean running, eos, formatReported, async;
        private long frames, lastPtsUs;
        private final ByteBuffer[] outs = new ByteBuffer[SLOTS];
        private final MediaCodec.BufferInfo[] infos = new MediaCodec.BufferInfo[SLOTS];
        private final boolean[] busy = new boolean[SLOTS];
        private final LinkedBlockingQueue<Integer> ready = new LinkedBlockingQueue<>();

        /** An encoder refuses a size and rate beyond its throughput, as a codec does at configure. */
        @Override
        @Implementation(minSdk = 27)
        protected void native_configure(String[] keys, Object[] values, Surface surface, MediaCrypto crypto,
                @ClassName("android.os.IHwBinder") Object descrambler, int flags) {
            MediaFormat f = new MediaFormat();
            for (int i = 0; keys != null && i < keys.length; i++) {
                if (values[i] instanceof Integer) f.setInteger(keys[i], (Integer) values[i]);
                if (values[i] instanceof String) f.setString(keys[i], (String) values[i]);
            }
            String name = ReflectionHelpers.getField(codec, "mNameAtCreation");
            DeviceConfig.Encoder e = DeviceStandIn.encoderFor(name != null ? name : String.valueOf(f.getString(MediaFormat.KEY_MIME)));
            long blocks = (long) ((number(f, MediaFormat.KEY_WIDTH, 0) + 15) / 16) * ((number(f, MediaFormat.KEY_HEIGHT, 0) + 15) / 16);
            if (e != null && e.maxBlocksPerSecond > 0 && blocks * number(f, MediaFormat.KEY_FRAME_RATE, 0) > e.maxBlocksPerSecond) {
                throw new IllegalArgumentException(e.name + ": size and rate beyond the encoder's throughput");
            }
            super.native_configure(keys, values, surface, crypto, descrambler, flags);
        }

        @Implementation
        protected Surface createInputSurface() {
            format = ReflectionHelpers.getField(this, "inputFormat");
            if (format == null) throw new IllegalStateException("createInputSurface before configure");
            input = new Surface();
            DeviceConfig.Encoder e = DeviceStandIn.encoderFor(getCanonicalName());
            ImageShadows.encoderInput(input, new android.util.Size(number(format, MediaFormat.KEY_WIDTH, 0),
                    number(format, MediaFormat.KEY_HEIGHT, 0)), e != null ? e.colorFormats : new int[0]);
            DeviceStandIn.sinks.put(input, this::frame);
            return input;
        }

        @Override
        @Implementation
        protected void native_start() {
            if (input == null) {
                super.native_start();
                return;
            }
            synchronized (this) {
                running = true;
                eos = formatReported = false;
                async = ReflectionHelpers.getField(this, "isAsync");
            }
            if (async) {
                formatReported = true;
                // The format change is posted at start, before any frame arrives, while a real
                // encoder reports it just ahead of its first output buffer; the synchronous path
                // below likewise returns it on the first dequeue.
                post(4 /* CB_OUTPUT_FORMAT_CHANGE */, 0, ReflectionHelpers.callInstanceMethod(outputFormat(), "getMap"));
            }
        }

        @Implementation
        protected void native_stop() {
            halt();
        }

        @Implementation
        protected void native_release() {
            halt();
        }

        @Implementation
        protected void signalEndOfInputStream() {
            int i;
            synchronized (this) {
                if (input == null || eos) return;
                eos = true;
                i = slot(0);
                // With every output slot held by the app, end of stream is dropped and never
                // reported here, where a real encoder delivers it once a buffer is released.
                if (i < 0) return;
                infos[i].set(0, 0, lastPtsUs, MediaCodec.BUFFER_FLAG_END_OF_STREAM);
            }
            emit(i);
        }

        @Override
        @Implementation
        protected int native_dequeueOutputBuffer(MediaCodec.BufferInfo info, long timeoutUs) {
            if (input == null) return super.native_dequeueOutputBuffer(info, timeoutUs);
            synchronized (this) {
                if (!formatReported) {
                    formatReported = true;
                    return MediaCodec.INFO_OUTPUT_FORMAT_CHANGED;
                }
            }
            try {
                Integer i = timeoutUs < 0 ? ready.take() : ready.poll(timeoutUs, TimeUnit.MICROSECONDS);
                if (i == null) return MediaCodec.INFO_TRY_AGAIN_LATER;
                MediaCodec.BufferInfo b = infos[i];
                info.set(b.offset, b.size, b.presentationTimeUs, b.flags);
                return i;
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return MediaCodec.INFO_TRY_AGAIN_LATER;
            }
        }

        @Override
        @Implementation
        protected ByteBuffer getBuffer(boolean isInput, int index) {
            if (input == null || isInput) return super.getBuffer(isInput, index);
            ByteBuffer b = index >= 0 && index < SLOTS ? outs[index] : null;
            if (b != null) b.clear().limit(infos[index].size);
            return b;
        }

        @Override
        @Implementation
        protected ByteBuffer[] getBuffers(boolean isInput) {
            return input == null || isInput ? super.getBuffers(isInput) : outs;
        }

        @Override
        @Implementation
        protected void releaseOutputBuffer(int index, boolean render) {
            if (input == null) super.releaseOutputBuffer(index, render);
            else free(index);
        }

        @Override
        @Implementation
        protected MediaFormat getOutputFormat() {
            return input == null ? super.getOutputFormat() : outputFormat();
        }

        @Implementation
        protected String getCanonicalName() {
            String name = ReflectionHelpers.getField(codec, "mNameAtCreation");
            DeviceConfig.Encoder e = DeviceStandIn.encoderFor(name != null ? name
                    : format != null ? format.getString(MediaFormat.KEY_MIME) : "");
            return e != null ? e.name : name;
        }

        @Implementation
        protected MediaCodecInfo getOwnCodecInfo() {
            String name = getCanonicalName();
            for (MediaCodecInfo i : new MediaCodecList(MediaCodecList.ALL_CODECS).getCodecInfos()) {
                if (i.getName().equals(name)) return i;
            }
            return null;
        }

        private MediaFormat outputFormat() {
            MediaFormat f = new MediaFormat();
            f.setString(MediaFormat.KEY_MIME, format.getString(MediaFormat.KEY_MIME));
            f.setInteger(MediaFormat.KEY_WIDTH, number(format, MediaFormat.KEY_WIDTH, 0));
            f.setInteger(MediaFormat.KEY_HEIGHT, number(format, MediaFormat.KEY_HEIGHT, 0));
            f.setInteger(MediaFormat.KEY_BIT_RATE, bitrate());
            f.setInteger(MediaFormat.KEY_FRAME_RATE, fps());
            if (format.containsKey(MediaFormat.KEY_PROFILE)) f.setInteger(MediaFormat.KEY_PROFILE, number(format, MediaFormat.KEY_PROFILE, 0));
            if (format.containsKey(MediaFormat.KEY_COLOR_TRANSFER)) f.setInteger(MediaFormat.KEY_COLOR_TRANSFER, number(format, MediaFormat.KEY_COLOR_TRANSFER, 0));
            if (format.containsKey(MediaFormat.KEY_COLOR_STANDARD)) f.setInteger(MediaFormat.KEY_COLOR_STANDARD, number(format, MediaFormat.KEY_COLOR_STANDARD, 0));
            return f;
        }

        private int bitrate() {
            return number(format, MediaFormat.KEY_BIT_RATE, DeviceStandIn.config.defaultBitrate);
        }

        private int fps() {
            return Math.max(1, number(format, MediaFormat.KEY_FRAME_RATE, DeviceStandIn.config.defaultFps));
        }

        /** One camera frame on the input surface: an access unit of bitrate / 8 / fps bytes, key frames per i-frame interval. */
        private void frame(long timestampNs) {
            int i;
            synchronized (this) {
                if (!running || eos) return;
                int fps = fps();
                i = slot(Math.max(16, bitrate() / 8 / fps));
                if (i < 0) return; // every buffer held by the app: the frame is dropped
                float interval = format.containsKey(MediaFormat.KEY_I_FRAME_INTERVAL)
                        ? format.getNumber(MediaFormat.KEY_I_FRAME_INTERVAL).floatValue() : 1f;
                long gop = Math.max(1, Math.round(interval * fps));
                lastPtsUs = timestampNs / 1000;
                infos[i].set(0, infos[i].size, lastPtsUs, frames++ % gop == 0 ? MediaCodec.BUFFER_FLAG_KEY_FRAME : 0);
            }
            emit(i);
        }

        /** Claims a free output buffer of the given size; -1 when none is free. */
        private int slot(int size) {
            for (int i = 0; i < SLOTS; i++) {
                if (busy[i]) continue;
                busy[i] = true;
                if (outs[i] == null || outs[i].capacity() < size) outs[i] = ByteBuffer.allocateDirect(Math.max(size, 1));
                outs[i].clear();
                infos[i] = new MediaCodec.BufferInfo();
                infos[i].set(0, size, 0, 0);
                return i;
            }
            return -1;
        }

        private void emit(int i) {
            if (async) post(2 /* CB_OUTPUT_AVAILABLE */, i, infos[i]);
            else ready.add(i);
        }

        private synchronized void free(int i) {
            if (i >= 0 && i < SLOTS) busy[i] = false;
        }

        private void halt() {
            synchronized (this) {
                running = false;
                ready.clear();
                java.util.Arrays.fill(busy, false);
            }
            if (input != null) DeviceStandIn.sinks.remove(input);
        }

        private void post(int what, int index, Object obj) {
            ReflectionHelpers.callInstanceMethod(MediaCodec.class, codec, "postEventFromNative",
                    ClassParameter.from(int.class, 1 /* EVENT_CALLBACK */), ClassParameter.from(int.class, what),
                    ClassParameter.from(int.class, index), ClassParameter.from(Object.class, obj));
        }
    }

    /** A recorder with a surface source writes bitrate / 8 / fps bytes per camera frame and honours its limits. */
    @Implements(MediaRecorder.class)
    public static class Recorder extends ShadowMediaRecorder {
        private Surface sink;
        private FileOutputStream out;
        private long written, firstNs = -1;
        private boolean limitReached;
        private Handler events;

        @Override
        @Implementation
        protected Surface getSurface() {
            Surface s = super.getSurface();
            if (sink != s) {
                sink = s;
                DeviceStandIn.sinks.put(s, this::frame);
            }
            return s;
        }

        @Override
        @Implementation
        protected void start() {
            super.start();
            Looper l = Looper.myLooper();
            events = new Handler(l != null ? l : Looper.getMainLooper());
            synchronized (this) {
                written = 0;
                firstNs = -1;
                limitReached = false;
                try {
                    out = getOutputPath() != null ? new FileOutputStream(getOutputPath())
                            : getOutputFileDescriptor() != null ? new FileOutputStream(getOutputFileDescriptor()) : null;
                    // The file is always the clip format, whatever output format was set, where
                    // the platform writes an MP4, 3GP or WebM container.
                    if (out != null) written = Clip.track(out, 0, Clip.mimeOf(getVideoEncoder()), getVideoWidth(), getVideoHeight());
                    if (new android.util.Size(getVideoWidth(), getVideoHeight()).equals(DeviceStandIn.config.halCrashSize)) {
                        DeviceStandIn.CLOCK.schedule(DeviceStandIn::providerCrash, 500, TimeUnit.MILLISECONDS);
                    }
                } catch (IOException e) {
                    throw new IllegalStateException(e);
                }
            }
        }

        @Override
        @Implementation
        protected void stop() {
            boolean empty;
            synchronized (this) {
                empty = firstNs < 0;
                closeOut();
            }
            super.stop();
            if (empty) throw new RuntimeException("stop failed."); // as the framework does when no frame arrived
        }

        @Override
        @Implementation
        protected void reset() {
            synchronized (this) {
                closeOut();
            }
            super.reset();
        }

        @Override
        @Implementation
        protected void release() {
            synchronized (this) {
                closeOut();
            }
            if (sink != null) DeviceStandIn.sinks.remove(sink);
            super.release();
        }

        private void closeOut() {
            try {
                if (out != null) out.close();
            } catch (IOException ignored) {
                // nothing more to write
            }
            out = null;
        }

        private void frame(long timestampNs) {
            int what = 0;
            synchronized (this) {
                if (getState() != STATE_RECORDING || out == null || limitReached) return;
                if (firstNs < 0) firstNs = timestampNs;
                int fps = getVideoFrameRate() > 0 ? getVideoFrameRate() : DeviceStandIn.config.defaultFps;
                int rate = getVideoEncodingBitRate() > 0 ? getVideoEncodingBitRate() : DeviceStandIn.config.defaultBitrate;
                int bytes = Math.max(1, rate / 8 / fps);
                if (getMaxDuration() > 0 && (timestampNs - firstNs) / 1_000_000L >= getMaxDuration()) {
                    what = MediaRecorder.MEDIA_RECORDER_INFO_MAX_DURATION_REACHED;
                } else if (getMaxFileSize() > 0 && written + bytes > getMaxFileSize()) {
                    what = MediaRecorder.MEDIA_RECORDER_INFO_MAX_FILESIZE_REACHED;
                } else {
                    try {
                        Clip.record(out, 1, 0, 0, (timestampNs - firstNs) / 1000, null, Math.max(bytes, Clip.HEAD));
                        written += Math.max(bytes, Clip.HEAD);
                    } catch (IOException e) {
                        what = -1;
                    }
                }
                if (what != 0) limitReached = true;
            }
            MediaRecorder.OnInfoListener info = getInfoListener();
            MediaRecorder.OnErrorListener error = getErrorListener();
            MediaRecorder self = ReflectionHelpers.getField(this, "realMediaRecorder");
            if (what > 0 && info != null) {
                int w = what;
                events.post(() -> info.onInfo(self, w, 0));
            } else if (what < 0 && error != null) {
                events.post(() -> error.onError(self, MediaRecorder.MEDIA_RECORDER_ERROR_UNKNOWN, 0));
            }
        }
    }

    /** The stand-in's clip file: "SIMF", then records [int length][byte 0 track / 1 sample][byte track][short flags][long ptsUs] + payload. */
    static final class Clip {
        static final int HEAD = 16;
        static final byte[] MAGIC = {'S', 'I', 'M', 'F'};

        static String mimeOf(int videoEncoder) {
            switch (videoEncoder) {
                case MediaRecorder.VideoEncoder.HEVC: return MediaFormat.MIMETYPE_VIDEO_HEVC;
                case MediaRecorder.VideoEncoder.AV1: return MediaFormat.MIMETYPE_VIDEO_AV1;
                case MediaRecorder.VideoEncoder.VP8: return MediaFormat.MIMETYPE_VIDEO_VP8;
                case MediaRecorder.VideoEncoder.VP9: return MediaFormat.MIMETYPE_VIDEO_VP9;
                case MediaRecorder.VideoEncoder.MPEG_4_SP: return MediaFormat.MIMETYPE_VIDEO_MPEG4;
                case MediaRecorder.VideoEncoder.H263: return MediaFormat.MIMETYPE_VIDEO_H263;
                default: return MediaFormat.MIMETYPE_VIDEO_AVC;
            }
        }

        /** Writes the magic (at the start of the file) and a track record; returns the bytes written. */
        static int track(FileOutputStream out, int track, String mime, int w, int h) throws IOException {
            int magic = 0;
            if (out.getChannel().position() == 0) {
                out.write(MAGIC);
                magic = MAGIC.length;
            }
            java.io.ByteArrayOutputStream b = new java.io.ByteArrayOutputStream();
            java.io.DataOutputStream d = new java.io.DataOutputStream(b);
            d.writeUTF(mime);
            d.writeInt(w);
            d.writeInt(h);
            record(out, 0, track, 0, 0, b.toByteArray(), HEAD + b.size());
            return magic + HEAD + b.size();
        }

        /** One record of length bytes in all; without a payload the rest is zeros (an encoded frame of that size). */
        static void record(OutputStream out, int kind, int track, int flags, long ptsUs, byte[] payload, int length)
                throws IOException {
            out.write(ByteBuffer.allocate(HEAD).putInt(length).put((byte) kind).put((byte) track).putShort((short) flags)
                    .putLong(ptsUs).array());
            out.write(payload != null ? payload : new byte[length - HEAD]);
        }
    }

    /** Muxer output in the stand-in's clip format, so the extractor can read back what was written. */
    @Implements(android.media.MediaMuxer.class)
    public static class Muxer extends org.robolectric.shadows.ShadowMediaMuxer {
        @Implementation
        protected static int nativeAddTrack(long ptr, String[] keys, Object[] values) {
            int index = org.robolectric.shadows.ShadowMediaMuxer.nativeAddTrack(ptr, keys, values);
            String mime = "";
            int w = 0, h = 0;
            for (int i = 0; i < keys.length; i++) {
                if (keys[i].equals(MediaFormat.KEY_MIME)) mime = String.valueOf(values[i]);
                if (keys[i].equals(MediaFormat.KEY_WIDTH)) w = ((Number) values[i]).intValue();
                if (keys[i].equals(MediaFormat.KEY_HEIGHT)) h = ((Number) values[i]).intValue();
            }
            try {
                Clip.track(stream(ptr), index, mime, w, h);
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
            return index;
        }

        @Implementation
        protected static void nativeWriteSampleData(long ptr, int track, ByteBuffer buf, int offset, int size, long ptsUs,
                int flags) {
            byte[] data = new byte[size];
            ByteBuffer b = buf.duplicate();
            b.position(offset);
            b.get(data);
            try {
                Clip.record(stream(ptr), 1, track, flags, ptsUs, data, Clip.HEAD + size);
            } catch (IOException e) {
                throw new IllegalStateException("writeSampleData failed", e);
            }
        }

        private static FileOutputStream stream(long ptr) {
            return ReflectionHelpers.callStaticMethod(org.robolectric.shadows.ShadowMediaMuxer.class, "getStream",
                    ClassParameter.from(long.class, ptr));
        }
    }

    /** Reads the stand-in's clip files: one track per track record, samples in file order. */
    @Implements(android.media.MediaExtractor.class)
    public static class Extractor {
        private final java.util.List<MediaFormat> tracks = new java.util.ArrayList<>();
        private final java.util.List<long[]> samples = new java.util.ArrayList<>(); // {track, ptsUs}
        private java.nio.channels.FileChannel channel;
        private int selected = -1, next;

        @Implementation
        protected void setDataSource(String path) throws IOException {
            parse(new java.io.RandomAccessFile(path, "r").getChannel());
        }

        @Implementation
        protected void setDataSource(java.io.FileDescriptor fd) throws IOException {
            parse(new java.io.FileInputStream(fd).getChannel());
        }

        private void parse(java.nio.channels.FileChannel ch) throws IOException {
            channel = ch;
            ByteBuffer head = ByteBuffer.allocate(Clip.HEAD);
            long pos = Clip.MAGIC.length, size = ch.size();
            ByteBuffer magic = ByteBuffer.allocate(Clip.MAGIC.length);
            ch.read(magic, 0);
            // Any file without the clip magic, a real MP4 among them, is refused here with the
            // platform's failure message.
            if (size < pos || !java.util.Arrays.equals(magic.array(), Clip.MAGIC)) {
                throw new IOException("Failed to instantiate extractor.");
            }
            while (pos + Clip.HEAD <= size) {
                head.clear();
                ch.read(head, pos);
                head.flip();
                int length = head.getInt(), kind = head.get(), track = head.get();
                head.getShort(); // flags
                long pts = head.getLong();
                if (length < Clip.HEAD || pos + length > size) break; // a cut-off record ends the file
                if (kind == 0) {
                    ByteBuffer body = ByteBuffer.allocate(length - Clip.HEAD);
                    ch.read(body, pos + Clip.HEAD);
                    java.io.DataInputStream d = new java.io.DataInputStream(new java.io.ByteArrayInputStream(body.array()));
                    MediaFormat f = new MediaFormat();
                    // Track formats carry only mime, width and height here; a real extractor also
                    // reports keys such as the duration.
                    f.setString(MediaFormat.KEY_MIME, d.readUTF());
                    f.setInteger(MediaFormat.KEY_WIDTH, d.readInt());
                    f.setInteger(MediaFormat.KEY_HEIGHT, d.readInt());
                    tracks.add(f);
                } else {
                    samples.add(new long[] {track, pts});
                }
                pos += length;
            }
        }

        @Implementation
        protected int getTrackCount() {
            return tracks.size();
        }

        @Implementation
        protected MediaFormat getTrackFormat(int index) {
            return tracks.get(index);
        }

        @Implementation
        protected void selectTrack(int index) {
            // Only one track is selected at a time here, and reading restarts at its first sample,
            // whereas the platform keeps several tracks selected together and does not move the
            // read position on selection.
            selected = index;
            next = -1;
            advance();
        }

        @Implementation
        protected boolean advance() {
            while (++next < samples.size() && samples.get(next)[0] != selected) {
                // samples of other tracks are skipped
            }
            return next < samples.size();
        }

        @Implementation
        protected long getSampleTime() {
            return selected >= 0 && next < samples.size() ? samples.get(next)[1] : -1;
        }

        @Implementation
        protected void release() throws IOException {
            if (channel != null) channel.close();
            channel = null;
        }
    }
}
