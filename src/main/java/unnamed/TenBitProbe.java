/*
 * Decides whether this device's hardware video encoders really accept 10-bit input and whether a
 * 10-bit window surface reaches the screen, and caches that verdict as JSON in shared preferences
 * keyed by the build fingerprint. loadOrProbe returns the cached JSON or calls probeDevice.
 * probeDevice lists encoder candidates and tries each hardware one on the P010 ImageWriter route
 * and the 10-bit EGL route. It then calls probeDisplayHdr, which draws through probeSurface once
 * with a 10-bit and once with an 8-bit config. Exceptions thrown by a route are caught and
 * recorded in the JSON with a reason, so one failing route does not end the whole probe.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.hardware.display.DisplayManager;
import android.media.Image;
import android.media.ImageWriter;
import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaCodecList;
import android.media.MediaFormat;
import android.opengl.EGL14;
import android.opengl.EGLConfig;
import android.opengl.EGLContext;
import android.opengl.EGLDisplay;
import android.opengl.EGLExt;
import android.opengl.EGLSurface;
import android.opengl.GLES20;
import android.os.Build;
import android.util.Log;
import android.view.Display;
import android.view.Surface;
import android.view.SurfaceView;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Objects;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Probes whether this device's hardware video encoders accept 10-bit input, either as P010 images queued
 * through an {@link ImageWriter} or as frames swapped into a 10-bit EGL surface on the encoder's input,
 * and whether a 10-bit window surface actually reaches the screen. The result is cached per build
 * fingerprint.
 */
public final class TenBitProbe {

    /** Colour format looked up for the {@code color_format_p010} entry; only defined from API 33. */
    public static final Integer API_33_PACKED_RGBA_1010102 =
            Build.VERSION.SDK_INT >= 33 ? 0x36 : null;
    public static volatile int probeLimit = 64;

    /** Frames fed to the encoder on each route. */
    private static final int PROVE_FRAMES = 12;
    /** Presentation-time step between frames, in nanoseconds (30 fps). */
    private static final long FRAME_NS = 33_333_333L;
    /** The format every candidate is configured with: 1080p at 30 fps, 40 Mbit/s. */
    private static final int PROBE_WIDTH = 1920;
    private static final int PROBE_HEIGHT = 1080;
    private static final int PROBE_FPS = 30;
    private static final int PROBE_BITRATE = 40_000_000;

    /** The encoder format for a candidate: surface input, BT.2020 with HLG transfer, full range. */
    public static final MediaFormat buildFormat(EncoderCandidate candidate) {
        String mime = candidate.mime;
        MediaFormat format = MediaFormat.createVideoFormat(mime, PROBE_WIDTH, PROBE_HEIGHT);
        // Surface colour format means frames arrive through the encoder's input Surface, which is
        // what both the ImageWriter route and the EGL route write into.
        format.setInteger("color-format", MediaCodecInfo.CodecCapabilities.COLOR_FormatSurface);
        format.setInteger("bitrate", PROBE_BITRATE);
        format.setInteger("frame-rate", PROBE_FPS);
        format.setInteger("i-frame-interval", 1);
        format.setInteger("profile", candidate.profile);
        // A level is only set for HEVC and AVC.
        Integer level = mime.equalsIgnoreCase("video/hevc") || mime.equalsIgnoreCase("video/avc")
                ? Integer.valueOf(4096) : null;
        if (level != null) {
            format.setInteger("level", level);
        }
        // These three keys ask for BT.2020 primaries, HLG transfer and full range, so an encoder
        // that cannot take HDR colour metadata may refuse the configuration.
        format.setInteger("color-standard", MediaFormat.COLOR_STANDARD_BT2020);
        format.setInteger("color-transfer", MediaFormat.COLOR_TRANSFER_HLG);
        format.setInteger("color-range", MediaFormat.COLOR_RANGE_FULL);
        return format;
    }

    /**
     * Returns the cached probe result for this build fingerprint, probing and caching it first when it is
     * absent or unreadable.
     */
    public static JSONObject loadOrProbe(Context context) throws JSONException {
        Context ctx = context;
        SharedPreferences prefs = ctx.getSharedPreferences("codec_probe", Context.MODE_PRIVATE);
        // A stored fingerprint that differs from the current build makes the cached JSON ignored,
        // so a different build is probed afresh.
        String build = prefs.getString("tenbit_fp", "");
        if (DeviceCapabilityUtils.equalsNullable(Build.FINGERPRINT, build)) {
            String cached = prefs.getString("tenbit_json_v1", null);
            if (cached != null) {
                // Unparsable cached JSON falls through to a new probe, whose result overwrites the
                // bad entry.
                try {
                    return new JSONObject(cached);
                } catch (Throwable ignored) {
                }
            }
        }
        // Probe and cache the result for this build fingerprint.
        JSONObject probed = probeDevice(ctx);
        // apply() writes asynchronously, so the probed result is returned without waiting for the
        // write to land.
        prefs.edit()
                .putString("tenbit_fp", Build.FINGERPRINT)
                .putString("tenbit_json_v1", probed.toString())
                .apply();
        return probed;
    }

    /** Read-only view of the cache: {@code null} when absent or unreadable, never probes. */
    public static JSONObject readCachedProbe(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("codec_probe", Context.MODE_PRIVATE);
        // A cached answer only counts for the build fingerprint it was probed on.
        if (!DeviceCapabilityUtils.equalsNullable(Build.FINGERPRINT, prefs.getString("tenbit_fp", "")))
            return null;
        String cached = prefs.getString("tenbit_json_v1", null);
        if (cached == null)
            return null;
        try {
            return new JSONObject(cached);
        } catch (Throwable ignored) {
            return null;
        }
    }

    /** "SimpleName: message" for a throwable, with "no message" standing in for a missing one. */
    public static String describeError(Throwable error) {
        String simpleName = error.getClass().getSimpleName();
        String message = error.getMessage();
        return simpleName + ": " + (message == null ? "no message" : message);
    }

    /**
     * Builds the full report. It lists every encoder, keeps mime types for which
     * CodecProbe.maxLevelsFor gives a profile list and that list a wanted profile, and sorts them
     * into candidates. Each hardware candidate is then proven on both input routes, and the
     * display is checked. The result has top-level flags (advertised, proven, route,
     * display_10bit, advertised_only) plus one entry per candidate under "encoders". A failure to
     * list codecs gives an empty candidate list, so the report still returns with every flag
     * false.
     */
    public static JSONObject probeDevice(Context context) throws JSONException {
        Object listed;
        try {
            listed = new MediaCodecList(MediaCodecList.ALL_CODECS).getCodecInfos();
        } catch (Throwable t) {
            listed = new Failure(t);
        }
        MediaCodecInfo[] infos = (MediaCodecInfo[]) (listed instanceof Failure ? null : listed);
        List<EncoderCandidate> ranked;
        if (infos == null) {
            ranked = EmptyList.INSTANCE;
        } else {
            List<EncoderCandidate> codecs = new ArrayList<>();
            for (MediaCodecInfo info : infos) {
                if (!info.isEncoder())
                    continue;
                ArrayCursor types = DeviceCapabilityUtils.iteratorOf(info.getSupportedTypes());
                while (types.hasNext()) {
                    String mime = (String) types.next();
                    // The returned array is read as an ordered list of wanted profile values; null
                    // means this mime type is not probed at all.
                    int[] profiles = CodecProbe.maxLevelsFor(mime);
                    if (profiles == null)
                        continue;
                    Object caps;
                    try {
                        caps = info.getCapabilitiesForType(mime);
                    } catch (Throwable t) {
                        caps = new Failure(t);
                    }
                    MediaCodecInfo.CodecCapabilities codecCapabilities =
                            (MediaCodecInfo.CodecCapabilities) (caps instanceof Failure ? null : caps);
                    if (codecCapabilities == null)
                        continue;

                    // The first of the wanted profiles that the encoder lists.
                    Integer found = null;
                    // The outer loop walks the wanted values in their own order, so preference
                    // comes from that list, not from the encoder's listing. Example: wanted {4096,
                    // 2} against an encoder listing 2 before 4096 gives 4096.
                    outer:
                    for (int level : profiles) {
                        for (MediaCodecInfo.CodecProfileLevel pl : codecCapabilities.profileLevels) {
                            if (pl.profile == level) {
                                found = level;
                                break outer;
                            }
                        }
                    }
                    if (found == null)
                        continue;
                    int profile = found;
                    Object colorResult;
                    try {
                        colorResult = codecCapabilities.colorFormats;
                    } catch (Throwable t) {
                        colorResult = new Failure(t);
                    }
                    // If the colour formats cannot be read, the candidate is still added with an
                    // empty format array rather than dropped.
                    int[] colorFormatsArr = new int[0];
                    if (colorResult instanceof Failure) {
                        colorResult = colorFormatsArr;
                    }
                    int[] colorFormats = (int[]) colorResult;
                    // p010Support is null below API 33; otherwise it is whether the encoder lists
                    // the colour format held in API_33_PACKED_RGBA_1010102.
                    codecs.add(new EncoderCandidate(
                            info.getName(), mime, CodecProbe.isHardwareCodec(info),
                            profile, profileName(mime, profile), colorFormats,
                            API_33_PACKED_RGBA_1010102 != null
                                    ? ArrayUtils.contains(colorFormats, API_33_PACKED_RGBA_1010102)
                                    : null));
                }
            }
            // Order matters: the first candidate proven on either route fixes provenRoute, so when
            // several pass, this ordering decides the reported route.
            ranked = CollectionUtils.sortedWith(codecs, new CandidateComparator(11));
        }
        /*
         * Every hardware candidate is tried on both routes; the first one proven on either route decides
         * the reported route. Software encoders are listed but not tried.
         */
        boolean advertised = false;
        String provenRoute = null;
        boolean proven = false;
        JSONArray proof = new JSONArray();
        for (EncoderCandidate c : ranked) {
            // Set for any hardware candidate before it is tried, so "advertised" only means a
            // hardware encoder listed a wanted profile.
            if (c.hardware)
                advertised = true;
            JSONObject entry = new JSONObject()
                    .put("name", c.name)
                    .put("mime", c.mime.toLowerCase(Locale.ROOT))
                    .put("hardware", c.hardware)
                    .put("profile", c.profileLabel)
                    .put("color_format_p010", c.p010Support != null ? c.p010Support : JSONObject.NULL);
            JSONArray fmts = new JSONArray();
            for (int fmt : c.colorFormats)
                fmts.put(fmt);
            entry.put("color_formats", fmts);
            // Software candidates still appear in "encoders", marked probed=false and
            // proven=false, so they stay visible in the report.
            if (!c.hardware) {
                entry.put("probed", false).put("proven", false);
                proof.put(entry);
                continue;
            }
            Object p010Result;
            try {
                // A throw from this route becomes a proven=false record with a "threw:" reason, so
                // the GL route and the remaining candidates still run.
                p010Result = proveImageWriter(c);
            } catch (Throwable t) {
                p010Result = new Failure(t);
            }
            Throwable error = Results.exceptionOrNull(p010Result);
            if (error != null) {
                p010Result = new JSONObject()
                        .put("proven", false)
                        .put("why", "threw: " + describeError(error));
            }
            JSONObject p010 = (JSONObject) p010Result;
            Object glResult;
            try {
                glResult = proveGlRoute(c);
            } catch (Throwable t) {
                glResult = new Failure(t);
            }
            Throwable error2 = Results.exceptionOrNull(glResult);
            if (error2 != null) {
                glResult = new JSONObject()
                        .put("proven", false)
                        .put("why", "threw: " + describeError(error2));
            }
            JSONObject gl = (JSONObject) glResult;
            // A candidate counts as proven when either route proved it; each route is reported
            // separately under its own key.
            boolean candidateProven = p010.optBoolean("proven") || gl.optBoolean("proven");
            if (candidateProven && !proven) {
                proven = true;
                // When both routes pass on the deciding candidate, the ImageWriter route is
                // reported; later proven candidates never change the route.
                provenRoute = p010.optBoolean("proven") ? "p010_imagewriter" : "gl_rgba1010102";
            }
            entry.put("probed", true)
                    .put("p010_imagewriter", p010)
                    .put("gl_rgba1010102", gl)
                    .put("proven", candidateProven);
            proof.put(entry);
            Log.i("TenBitProbe", c.name + " (" + c.mime + ") " + c.profileLabel
                    + ": p010=" + p010.optBoolean("proven") + " gl10=" + gl.optBoolean("proven")
                    + " -> " + (candidateProven ? "TAKES 10-BIT INPUT" : "8-bit input only"));
        }

        Object displayResult;
        try {
            displayResult = probeDisplayHdr(context);
        } catch (Throwable t) {
            displayResult = new Failure(t);
        }
        Throwable displayError = Results.exceptionOrNull(displayResult);
        // A display probe that threw becomes {"error": ...}; optBoolean on its missing "ten_bit"
        // then yields display_10bit=false.
        JSONObject display = displayError != null
                ? new JSONObject().put("error", describeError(displayError))
                : (JSONObject) displayResult;
        JSONObject out = new JSONObject()
                .put("probed", true)
                .put("advertised", advertised)
                .put("proven", proven)
                .put("route", provenRoute != null ? (Object) provenRoute : JSONObject.NULL)
                .put("display", display)
                .put("display_10bit", display.optBoolean("ten_bit"))
                // A hardware 10-bit encoder is listed, but none took 10-bit input.
                .put("advertised_only", advertised && !proven)
                .put("encoders", proof);
        Log.i("TenBitProbe", "10-bit encode: advertised=" + advertised + " proven=" + proven
                + " route=" + (provenRoute != null ? provenRoute : "none")
                + " (" + ranked.size() + " candidate encoder(s))");
        // These reads only feed the log line; opt returns null for missing keys, which prints as
        // "null".
        JSONObject tenBitRender = display.optJSONObject("ten_bit_render");
        JSONObject controlRender = display.optJSONObject("eight_bit_render");
        Object tenBit = display.opt("ten_bit");
        Object tenBitBound = tenBitRender != null ? tenBitRender.opt("bound") : null;
        Object tenBitShown = tenBitRender != null ? tenBitRender.opt("shown") : null;
        Object tenBitRead = tenBitRender != null ? tenBitRender.opt("read_rgb") : null;
        Object controlShown = controlRender != null ? controlRender.opt("shown") : null;
        Object controlRead = controlRender != null ? controlRender.opt("read_rgb") : null;
        Object composer = display.opt("hardware_buffer_composer");
        Object hdr = display.opt("hdr_types");
        Log.i("TenBitProbe", "10-bit display: ten_bit=" + tenBit
                + " (10bit bound=" + tenBitBound + " shown=" + tenBitShown + " read=" + tenBitRead
                + "; 8bit control shown=" + controlShown + " read=" + controlRead + ")"
                + " composer=" + composer + " hdr=" + hdr);
        return out;
    }

    /**
     * Queues {@code PROVE_FRAMES} P010 images into the encoder's input surface through an
     * {@link ImageWriter} and waits for the encoder to finish. Needs API 30.
     */
    public static JSONObject proveImageWriter(EncoderCandidate candidate) throws InterruptedException, JSONException {
        JSONObject result = new JSONObject();
        if (Build.VERSION.SDK_INT < 30) {
            return result.put("proven", false).put("why", "needs API 30");
        }
        // The encoder's pendingCount is read after the wait as the number of frames the encoder
        // produced.
        TenBitEncoder encoder = new TenBitEncoder(candidate);
        AtomicInteger framesEnqueued = encoder.pendingCount;
        ImageWriter writer = null;
        try {
            // configureEncoder returns null on success, otherwise an error message that is
            // reported as refusal.
            String cfgError = encoder.configureEncoder();
            if (cfgError != null) {
                return result.put("proven", false)
                        .put("why", "encoder refused the " + candidate.profileLabel + " configuration")
                        .put("error", cfgError);
            }
            Object writerResult;
            try {
                Surface inputSurface = Objects.requireNonNull(encoder.inputSurface);
                // A refusal of P010 images over the encoder surface is reported as
                // writer_accepted=false, separate from a configuration refusal.
                writerResult = SurfaceFactory.newP010Writer(inputSurface);
            } catch (Throwable t) {
                writerResult = new Failure(t);
            }
            Throwable exceptionOrNull = Results.exceptionOrNull(writerResult);
            if (exceptionOrNull != null) {
                return result.put("proven", false)
                        .put("writer_accepted", false)
                        .put("why", "ImageWriter refused YCBCR_P010 over the encoder surface")
                        .put("error", describeError(exceptionOrNull));
            }
            writer = (ImageWriter) writerResult;
            result.put("writer_accepted", true);
            int queued = 0;
            Object queueResult;
            try {
                for (int frameIndex = 0; frameIndex < PROVE_FRAMES; frameIndex++) {
                    // A null image makes requireNonNull throw; the catch below then records it as
                    // the queue failure and keeps the frames already queued.
                    Image image = Objects.requireNonNull(writer.dequeueInputImage());
                    fillPlanes(image, frameIndex);
                    // Timestamps step by FRAME_NS, so frame 3 gets 99,999,999 ns.
                    image.setTimestamp(FRAME_NS * frameIndex);
                    writer.queueInputImage(image);
                    queued++;
                }
                queueResult = CameraReport.kindFour;
            } catch (Throwable t) {
                queueResult = new Failure(t);
            }
            // A failure while queueing is reported as the error instead of being thrown.
            Throwable writerDeath = Results.exceptionOrNull(queueResult);
            // End of stream, so the encoder flushes the frames it still holds.
            try {
                MediaCodec codec = encoder.codec;
                if (codec != null) {
                    codec.signalEndOfInputStream();
                }
            } catch (Throwable ignored) {
            }
            // The wait's outcome is not checked: after 5 seconds the counts and error are read as
            // they stand.
            encoder.readyLatch.await(5, TimeUnit.SECONDS);
            JSONObject out = result.put("queued", queued)
                    .put("encoded", framesEnqueued.get())
                    .put("out_profile", encoder.getProfile(candidate.mime));
            String err = (String) encoder.resultRef.get();
            // An error reported by the encoder takes precedence over a queue failure in the
            // "error" field.
            String render = err != null ? err : (writerDeath != null ? describeError(writerDeath) : null);
            // Proof needs at least one image queued, at least one frame encoded and no encoder
            // error. A queue failure alone does not block it: queued=5 and encoded=5 still prove
            // the route, with the queue error text attached.
            return out.put("proven", queued > 0 && framesEnqueued.get() > 0 && err == null)
                    .put("error", render != null ? render : JSONObject.NULL);
        } finally {
            // The writer over the encoder surface is closed before the encoder is released; close
            // failures are ignored so the release still runs.
            if (writer != null) {
                try {
                    writer.close();
                } catch (Throwable ignored) {
                }
            }
            encoder.release();
        }
    }

    /**
     * Fills every plane of a P010 image: a luma ramp that shifts with the frame index and neutral chroma
     * (512), each 10-bit value stored in the high bits of a little-endian 16-bit sample.
     */
    public static void fillPlanes(Image image, int frameIndex) {
        // Writes one full frame of test pattern; the chroma setup assumes the image has
        // PROBE_WIDTH by PROBE_HEIGHT luma.
        Image.Plane[] planes = image.getPlanes();
        int planesLen = planes.length;
        for (int planeIndex = 0; planeIndex < planesLen; planeIndex++) {
            Image.Plane plane = planes[planeIndex];
            ByteBuffer buffer = plane.getBuffer();
            int rowStride = plane.getRowStride();
            int pixelStride = plane.getPixelStride();
            // Planes after the first are chroma at half height and half width (4:2:0), so 540 rows
            // of 960 samples.
            int rows = planeIndex == 0 ? PROBE_HEIGHT : PROBE_HEIGHT / 2;
            int cols = planeIndex == 0 ? PROBE_WIDTH : PROBE_WIDTH / 2;
            // One row buffer of rowStride bytes is reused for every row; bytes past the last
            // written sample keep whatever the previous row left there.
            byte[] rowBuf = new byte[rowStride];
            for (int rowIndex = 0; rowIndex < rows; rowIndex++) {
                int offset = 0;
                int colIndex = 0;
                while (colIndex < cols) {
                    // Luma is a four-step ramp: (colIndex*4)/cols is 0 to 3. Example: colIndex 960
                    // of 1920 on frame 3 gives 2+400+3 = 405, shifted left by 6 to 25920. Chroma
                    // is 512<<6 = 32768.
                    int sample10 = planeIndex == 0
                            ? (((colIndex * 4) / cols + 400 + frameIndex) & 1023) << 6
                            : 512 << 6;
                    int sample16 = sample10 & 0xFFFF;
                    // The low byte goes first, giving little-endian 16-bit samples with the 10-bit
                    // value in the top bits.
                    rowBuf[offset] = (byte) (sample16 & 0xFF);
                    rowBuf[offset + 1] = (byte) ((sample16 >> 8) & 0xFF);
                    // A pixel stride of 4 or more holds two samples per step, so the same value is
                    // written into both halves.
                    if (pixelStride >= 4) {
                        rowBuf[offset + 2] = rowBuf[offset];
                        rowBuf[offset + 3] = rowBuf[offset + 1];
                    }
                    offset += pixelStride;
                    // Stops the row once the next sample's two bytes would not fit inside the row
                    // buffer.
                    if (offset + 1 >= rowStride)
                        break;
                    colIndex++;
                }
                // Each row starts at rowIndex*rowStride; copying at most the remaining bytes keeps
                // a shorter last row inside the buffer.
                buffer.position(rowIndex * rowStride);
                buffer.put(rowBuf, 0, Math.min(rowStride, buffer.remaining()));
            }
        }
    }

    /**
     * Binds a 10-bit EGL surface to the encoder's input surface, swaps {@code PROVE_FRAMES} cleared frames
     * into it and waits for the encoder to finish.
     */
    public static JSONObject proveGlRoute(EncoderCandidate candidate) throws InterruptedException, JSONException {
        JSONObject result = new JSONObject();
        TenBitEncoder encoder = new TenBitEncoder(candidate);
        AtomicInteger encoded = encoder.pendingCount;
        EglInputSurface egl = null;
        try {
            String cfgError = encoder.configureEncoder();
            if (cfgError != null) {
                return result.put("proven", false)
                        .put("why", "encoder refused the " + candidate.profileLabel + " configuration")
                        .put("error", cfgError);
            }
            // The EGL surface wraps the encoder's input surface, so each swap below hands one
            // frame to the encoder.
            egl = new EglInputSurface(Objects.requireNonNull(encoder.inputSurface));
            EglInputSurface loopEgl = egl;
            // The bit depths are recorded before the bound check so a failed binding still shows
            // which config was found.
            result.put("egl_bits", new JSONArray()
                    .put(loopEgl.redBits).put(loopEgl.greenBits)
                    .put(loopEgl.blueBits).put(loopEgl.alphaBits));
            if (!loopEgl.bound) {
                return result.put("proven", false)
                        .put("bound", false)
                        .put("why", "no 10-bit EGLConfig would bind to the encoder's input surface")
                        .put("error", loopEgl.error);
            }
            result.put("bound", true);
            for (int frameIndex = 0; frameIndex < PROVE_FRAMES; frameIndex++) {
                // Frames and channels step apart by one 10-bit code (1/1023).
                float shade = frameIndex * 0.0009775171f + 0.5f;
                GLES20.glClearColor(shade, 0.0019550342f + shade, 0.0029325513f + shade, 1.0f);
                GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
                // The presentation time must be set before the swap, because the swap is what
                // delivers the frame with that timestamp.
                EGLExt.eglPresentationTimeANDROID(loopEgl.eglDisplay, loopEgl.eglSurface, FRAME_NS * frameIndex);
                EGL14.eglSwapBuffers(loopEgl.eglDisplay, loopEgl.eglSurface);
            }
            // End of stream, so the encoder flushes the frames it still holds.
            try {
                MediaCodec codec = encoder.codec;
                if (codec != null) {
                    codec.signalEndOfInputStream();
                }
            } catch (Throwable ignored) {
            }
            // As on the ImageWriter route, a timeout is not detected; whatever had been encoded by
            // then is reported.
            encoder.readyLatch.await(5, TimeUnit.SECONDS);
            JSONObject out = result.put("encoded", encoded.get())
                    .put("out_profile", encoder.getProfile(candidate.mime));
            int encodedCount = encoded.get();
            String error = (String) encoder.resultRef.get();
            // Only the encoder's output count and error decide proof; the number of swaps is not
            // recorded.
            return out.put("proven", encodedCount > 0 && error == null)
                    .put("error", error != null ? (Object) error : JSONObject.NULL);
        } finally {
            // The EGL surface over the encoder's input is torn down before the encoder itself is
            // released.
            if (egl != null)
                egl.release();
            encoder.release();
        }
    }

    /**
     * Reports the display's HDR types and whether a 10-bit window surface reaches the screen, with an
     * 8-bit surface as the control.
     */
    public static JSONObject probeDisplayHdr(Context context) throws InterruptedException, JSONException {
        JSONObject result = new JSONObject();
        JSONArray hdrTypes = new JSONArray();
        boolean hdrAdvertised = false;
        // HDR capabilities are read only from API 24; below that, hdr_types stays empty and
        // hdr_advertised false.
        if (Build.VERSION.SDK_INT >= 24) {
            try {
                Object systemService = context.getSystemService(Context.DISPLAY_SERVICE);
                DisplayManager dm = (DisplayManager) (systemService instanceof DisplayManager ? systemService : null);
                Display display = dm != null ? dm.getDisplay(Display.DEFAULT_DISPLAY) : null;
                Display.HdrCapabilities cap = display != null ? display.getHdrCapabilities() : null;
                int[] types = cap != null ? cap.getSupportedHdrTypes() : null;
                if (types != null) {
                    for (int hdrType : types) {
                        // Unknown HDR type values are kept as "type_" plus the number rather than
                        // dropped.
                        String name = hdrType == Display.HdrCapabilities.HDR_TYPE_DOLBY_VISION ? "DOLBY_VISION"
                                : hdrType == Display.HdrCapabilities.HDR_TYPE_HDR10 ? "HDR10"
                                  : hdrType == Display.HdrCapabilities.HDR_TYPE_HLG ? "HLG"
                                    : hdrType == Display.HdrCapabilities.HDR_TYPE_HDR10_PLUS ? "HDR10_PLUS"
                                      : "type_" + hdrType;
                        hdrTypes.put(name);
                    }
                }
                // From API 26 the display's own isHdr() decides; before that, a non-empty HDR type
                // list counts as advertised.
                if (Build.VERSION.SDK_INT >= 26) {
                    hdrAdvertised = display != null && display.isHdr();
                } else {
                    hdrAdvertised = types != null && types.length != 0;
                }
            } catch (Throwable ignored) {
                hdrAdvertised = false;
            }
        }
        result.put("hdr_advertised", hdrAdvertised).put("hdr_types", hdrTypes);

        Boolean hardwareBufferOk = null;
        if (Build.VERSION.SDK_INT >= 29) {
            Object hardwareBufferResult;
            try {
                hardwareBufferResult = SurfaceFactory.isHardwareBufferComposerSupported();
            } catch (Throwable t) {
                hardwareBufferResult = new Failure(t);
            }
            // Null, written as JSON null, means below API 29 or the check threw.
            hardwareBufferOk = (Boolean) (hardwareBufferResult instanceof Failure ? null : hardwareBufferResult);
        }
        result.put("hardware_buffer_composer", hardwareBufferOk != null ? (Object) hardwareBufferOk : JSONObject.NULL);
        // Only an Activity that is neither finishing nor destroyed offers a window to attach the
        // test SurfaceView to.
        Activity activity = context instanceof Activity ? (Activity) context : null;
        SurfaceFrame frame;
        if (activity != null && !activity.isFinishing() && !activity.isDestroyed()) {
            // The SurfaceView and its Surface are created on the UI thread.
            CountDownLatch latch = new CountDownLatch(1);
            AtomicReference<SurfaceView> viewRef = new AtomicReference<>(null);
            AtomicReference<Surface> surfaceRef = new AtomicReference<>(null);
            activity.runOnUiThread(new SurfaceViewAttacher(activity, viewRef, surfaceRef, latch, 2));
            // Waits up to 4 seconds for the UI thread to create the view and its Surface.
            boolean ready = latch.await(4L, TimeUnit.SECONDS);
            SurfaceView view = viewRef.get();
            Surface surface = surfaceRef.get();
            if (ready && view != null && surface != null && surface.isValid()) {
                frame = new SurfaceFrame(activity, view, surface);
            } else {
                // A view that was created but whose surface never became valid is removed again on
                // the UI thread.
                if (view != null) {
                    activity.runOnUiThread(new UiCleanup(14, view));
                }
                frame = null;
            }
        } else {
            frame = null;
        }
        // Without a usable surface, ten_bit is null and neither render entry is written.
        if (frame == null) {
            return result.put("ten_bit", JSONObject.NULL)
                    .put("why", "no activity window to test a SurfaceView against");
        }
        JSONObject tenBitFrame;
        try {
            // The 10-bit and 8-bit renders use the same surface in turn; a throw in either becomes
            // shown=false with the error.
            tenBitFrame = probeSurface(frame, true);
        } catch (Throwable t) {
            tenBitFrame = new JSONObject().put("shown", false).put("error", describeError(t));
        }
        JSONObject eightBitFrame;
        try {
            eightBitFrame = probeSurface(frame, false);
        } catch (Throwable t) {
            eightBitFrame = new JSONObject().put("shown", false).put("error", describeError(t));
        }
        ((Activity) frame.activity).runOnUiThread(new UiCleanup(13, frame));

        result.put("ten_bit_render", tenBitFrame)
                .put("eight_bit_render", eightBitFrame);
        // isNull is true for an absent or JSON-null "shown"; probeSurface stores null only below
        // API 24.
        Boolean tenBitShown = tenBitFrame.isNull("shown") ? null : tenBitFrame.optBoolean("shown");
        Boolean eightBitShown = eightBitFrame.isNull("shown") ? null : eightBitFrame.optBoolean("shown");
        result.put("control_ok", eightBitShown != null ? (Object) eightBitShown : JSONObject.NULL);
        // The 8-bit render is the control: only when it reached the screen does the 10-bit result count.
        boolean controlPassed = DeviceCapabilityUtils.equalsNullable(eightBitShown, Boolean.TRUE) && tenBitShown != null;
        // Outcomes: 8-bit unknown or failed gives ten_bit null; 8-bit shown with 10-bit shown
        // gives true and a null "why"; 8-bit shown with 10-bit not shown gives false.
        return result
                .put("ten_bit", controlPassed ? (Object) tenBitShown : JSONObject.NULL)
                .put("why", eightBitShown == null
                        ? "readback needs API 24; this device cannot be asked what reached the screen"
                        : !eightBitShown
                        ? "control failed: 8-bit did not render either, so nothing here is a verdict"
                        : DeviceCapabilityUtils.equalsNullable(tenBitShown, Boolean.TRUE)
                        ? JSONObject.NULL
                        : "10-bit surface accepted and swapped, but nothing reached the screen");
    }

    /** Profile label for a mime type; anything that is neither HEVC nor AV1 is named as AVC. */
    public static String profileName(String mime, int profile) {
        if (mime.equalsIgnoreCase("video/hevc")) {
            if (profile == 1)
                return "Main";
            if (profile == 2)
                return "Main10";
            if (profile == 4096)
                return "Main10HDR10";
            // Values outside the four named HEVC profiles are labelled by number, so HEVC profile
            // 3 gives "profile_3".
            if (profile != 8192)
                return StringHelpers.concat("profile_", profile);
            return "Main10HDR10Plus";
        }
        if (mime.equalsIgnoreCase("video/av01")) {
            if (profile == 1)
                return "Main8";
            if (profile == 2)
                return "Main10";
            if (profile == 4096)
                return "Main10HDR10";
            if (profile != 8192)
                return StringHelpers.concat("profile_", profile);
            return "Main10HDR10Plus";
        }
        if (profile == 2)
            return "Main";
        if (profile == 8)
            return "High";
        if (profile == 16)
            return "High10";
        return StringHelpers.concat("profile_", profile);
    }

    /**
     * Draws two frames of a fixed clear colour into the frame's surface through an EGL window
     * surface with 10-bit (alpha 2) or 8-bit channels, then reads the centre pixel back. Each EGL
     * step runs only if the one before it succeeded, and the first failure is stored in
     * probe.error. The JSON records whether a config was found, its bit depths, whether the swaps
     * succeeded ("bound") and whether the expected colour appeared ("shown"). Whatever EGL objects
     * were created are released in the finally block.
     */
    public static JSONObject probeSurface(SurfaceFrame frame, boolean tenBit) throws JSONException {
        JSONObject out = new JSONObject().put("ten_bit_config", tenBit);
        Surface surface = (Surface) frame.surface;
        EglProbe probe = new EglProbe();
        // Fields start at the "none" values so release and the error checks work whichever step
        // fails first.
        probe.error = "";
        probe.display = EGL14.EGL_NO_DISPLAY;
        probe.context = EGL14.EGL_NO_CONTEXT;
        probe.surface = EGL14.EGL_NO_SURFACE;
        EGLDisplay display = EGL14.eglGetDisplay(EGL14.EGL_DEFAULT_DISPLAY);
        probe.display = display;
        int[] versions = new int[2];
        if (!EGL14.eglInitialize(display, versions, 0, versions, 1)) {
            probe.error = "eglInitialize failed";
        } else {
            // 10+10+10+2 bits makes a 32-bit RGBA1010102 config; the 8-bit control asks for
            // 8+8+8+8.
            int bits = tenBit ? 10 : 8;
            int alpha = tenBit ? 2 : 8;
            int[] attrs = new int[]{
                    EGL14.EGL_RED_SIZE, bits,
                    EGL14.EGL_GREEN_SIZE, bits,
                    EGL14.EGL_BLUE_SIZE, bits,
                    EGL14.EGL_ALPHA_SIZE, alpha,
                    EGL14.EGL_RENDERABLE_TYPE, EGL14.EGL_OPENGL_ES2_BIT,
                    EGL14.EGL_SURFACE_TYPE, EGL14.EGL_WINDOW_BIT,
                    EGL14.EGL_NONE,
            };
            // Only one config is requested, so the first matching config is the one used.
            EGLConfig[] configs = new EGLConfig[1];
            int[] numConfigs = new int[1];
            if (!EGL14.eglChooseConfig(display, attrs, 0, configs, 0, 1, numConfigs, 0)
                    || numConfigs[0] == 0) {
                probe.error = "no " + bits + "-bit window EGLConfig on this GPU";
            } else {
                probe.configFound = true;
                EGLConfig config = configs[0];
                int[] reading = new int[1];
                // The actual channel sizes are read back because eglChooseConfig may return a
                // config whose channels are larger than requested.
                EGL14.eglGetConfigAttrib(display, config, EGL14.EGL_RED_SIZE, reading, 0);
                probe.redBits = reading[0];
                EGL14.eglGetConfigAttrib(display, config, EGL14.EGL_GREEN_SIZE, reading, 0);
                probe.greenBits = reading[0];
                EGL14.eglGetConfigAttrib(display, config, EGL14.EGL_BLUE_SIZE, reading, 0);
                probe.blueBits = reading[0];
                EGL14.eglGetConfigAttrib(display, config, EGL14.EGL_ALPHA_SIZE, reading, 0);
                probe.alphaBits = reading[0];
                int[] contextAttrs = new int[]{
                        EGL14.EGL_CONTEXT_CLIENT_VERSION, 2,
                        EGL14.EGL_NONE,
                };
                // A failed context creation is not checked here; it shows up as an eglMakeCurrent
                // failure below.
                EGLContext context = EGL14.eglCreateContext(
                        display, config, EGL14.EGL_NO_CONTEXT, contextAttrs, 0);
                probe.context = context;
                Object windowSurface;
                try {
                    // A thrown exception is mapped to EGL_NO_SURFACE, so both kinds of refusal
                    // take the same error path.
                    windowSurface = EGL14.eglCreateWindowSurface(
                            display, config, surface, new int[]{EGL14.EGL_NONE}, 0);
                } catch (Throwable t) {
                    windowSurface = new Failure(t);
                }
                if (Results.exceptionOrNull(windowSurface) != null) {
                    windowSurface = EGL14.EGL_NO_SURFACE;
                }
                EGLSurface windowSurface1 = (EGLSurface) windowSurface;
                probe.surface = windowSurface1;
                if (windowSurface1.equals(EGL14.EGL_NO_SURFACE)) {
                    // eglGetError is read immediately so the code belongs to the failed surface
                    // creation.
                    probe.error = "eglCreateWindowSurface refused a " + bits
                            + "-bit surface (egl error 0x"
                            + Integer.toHexString(EGL14.eglGetError()) + ")";
                } else if (!EGL14.eglMakeCurrent(
                        probe.display, windowSurface1, windowSurface1, probe.context)) {
                    probe.error = "eglMakeCurrent failed";
                } else if (probe.redBits < bits) {
                    probe.error = "config bound at only " + probe.redBits + " bits per channel";
                } else {
                    // After two clear-and-swap rounds, "swapped" holds the result of the last swap
                    // only.
                    for (int frameIndex = 0; frameIndex < 2; frameIndex++) {
                        GLES20.glClearColor(0.3f, 0.55f, 0.8f, 1.0f);
                        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
                        probe.swapped = EGL14.eglSwapBuffers(probe.display, probe.surface);
                    }
                    if (!probe.swapped) {
                        probe.error = "eglSwapBuffers failed on a " + bits + "-bit surface";
                    }
                }
            }
        }
        // Catches the case where drawing did not happen but no step recorded a message.
        if (!probe.swapped && probe.error.length() == 0) {
            probe.error = "unknown EGL failure";
        }
        try {
            JSONObject result = out.put("config", probe.configFound)
                    .put("bits", new JSONArray()
                            .put(probe.redBits)
                            .put(probe.greenBits)
                            .put(probe.blueBits)
                            .put(probe.alphaBits))
                    .put("bound", probe.swapped);
            // Without a successful swap there is nothing to read back, so shown is false rather
            // than unknown.
            if (!probe.swapped)
                return result.put("shown", false).put("error", probe.error);
            // shown=null below API 24 tells probeDisplayHdr that the result is unknown, not
            // failed.
            if (Build.VERSION.SDK_INT < 24)
                return result.put("shown", JSONObject.NULL)
                        .put("error", "PixelCopy needs API 24");
            // readCenterRgb returns the centre pixel as packed RGB or null when the copy fails.
            Integer pixel = frame.readCenterRgb();
            if (pixel == null)
                return result.put("shown", false).put("error", "PixelCopy failed");
            int red = (pixel >> 16) & 0xFF;
            int green = (pixel >> 8) & 0xFF;
            int blue = pixel & 0xFF;
            result.put("read_rgb", new JSONArray().put(red).put(green).put(blue))
                    .put("want_rgb", new JSONArray().put(76).put(140).put(204));
            // The wanted colour is the clear colour (0.3, 0.55, 0.8) in 8 bits; each channel may be off by 24.
            boolean matches = Math.abs(red - 76) <= 24
                    && Math.abs(green - 140) <= 24
                    && Math.abs(blue - 204) <= 24;
            return result.put("shown", matches);
        } finally {
            // Releases the EGL display, context and surface from this probe whichever return above
            // was taken.
            probe.release();
        }
    }
}
