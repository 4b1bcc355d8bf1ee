/*
 * Probes which hardware video encoders (AV1, HEVC, AVC) can record from each camera lens at which
 * sizes, and stores the findings in SharedPreferences tied to the build fingerprint. runProbe
 * drives the flow: planLenses resolves how each lens is opened, supportedPresets and sizeFilterFor
 * build the candidate sizes, and runCodecTest is tried size by size for every lens/codec pair.
 * Camera characteristics are queried before and after each attempt to detect a camera provider
 * that went down; crashing lens/size keys are saved through recordHalCrash and read back by
 * loadHalCrashes so later runs on the same build skip them. Results go to JSON and a CSV, followed
 * by BT.2020, 10-bit and RAW probes. loadResults and bestResultsFor read the JSON back through a
 * volatile parse cache, and getEncoders memoises hardware encoders per MIME in a concurrent map
 * that the size filters and encoder picker share.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Rect;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraDevice;
import android.hardware.camera2.CameraManager;
import android.hardware.camera2.params.StreamConfigurationMap;
import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaCodecList;
import android.media.MediaFormat;
import android.media.MediaRecorder;
import android.opengl.EGL14;
import android.opengl.EGLConfig;
import android.opengl.EGLContext;
import android.opengl.EGLDisplay;
import android.opengl.EGLSurface;
import android.opengl.GLES20;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.util.Log;
import android.util.Range;
import android.util.Size;
import android.view.Surface;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.alrevo.camerabench.MainActivity;

/**
 * All state is static; supportedPresets and runProbe are the only instance methods and read no
 * instance fields, so INSTANCE serves as their receiver.
 */
public final class CodecProbe {
    private CodecProbe() {}

    private static final String TAG = "CodecProbe";

    /**
     * Every stored answer lives in this one private preferences file and is paired with a
     * fingerprint key, so a system update makes earlier answers stale.
     */
    private static final String PREFS = "codec_probe";
    private static final String PREF_FINGERPRINT = "fingerprint";
    /**
     * JSON array of result objects, written at the end of runProbe and parsed by loadResults;
     * isCacheValid needs this key and a matching PREF_FINGERPRINT together.
     */
    private static final String PREF_RESULTS = "results_v5";

    /**
     * Crash blocklist: the fingerprint that recorded it plus a JSON array of "label|WxH" strings
     * built in runProbe.
     */
    private static final String HAL_CRASH_FP_KEY = "hal_crash_fp";
    private static final String HAL_CRASH_KEY = "hal_crash_v1";

    /**
     * Cached BT.2020 answer; probeBt2020Hevc only reprobes when the boolean is missing or the
     * stored fingerprint differs from the current build.
     */
    private static final String BT2020_FP_KEY = "bt2020_hevc_fp";
    private static final String BT2020_RESULT_KEY = "bt2020_hevc_ok_v1";

    /**
     * Pairs the exact JSON string last parsed with its parsed list; loadResults reuses the list
     * while the stored string is unchanged, and runProbe sets it to null before writing new
     * results. Volatile so readers on other threads see the latest reference.
     */
    public static volatile CapabilityPair cachedResults = null;

    public static final CodecProbe INSTANCE = new CodecProbe();

    /**
     * MIME order used when sizeFilterFor gets no MIME, pooling encoders for all three codecs.
     */
    public static final List codecMimeTypes = CollectionUtils.listOf(new String[]{"video/av01", "video/hevc", "video/avc"});

    /**
     * Named presets, each pairing a label with a size; describeResolution matches exact dimensions
     * against them, and supportedPresets returns this list when a lens yields no sizes.
     */
    public static final List presetSizes = CollectionUtils.listOf(new CapabilityPair[]{new CapabilityPair("8K", new Size(7680, 4320)), new CapabilityPair("4K", new Size(3840, 2160)), new CapabilityPair("2K", new Size(2560, 1440)), new CapabilityPair("1080p", new Size(1920, 1080))});

    /**
     * Lower-cased MIME to its list of EncoderInfo; filled lazily by getEncoders, and nothing in
     * this class removes entries, so the codec list is read at most once per MIME per process,
     * apart from concurrent first calls.
     */
    public static final ConcurrentHashMap encoderCache = new ConcurrentHashMap<>();

    /** For each codec, the stored result with the largest frame area that passes the lens filter. */
    public static ArrayList bestResultsFor(MainActivity activity, String physicalId, String lensLabel) {
        // Goes through the parse cache, so repeated calls with unchanged preferences do not
        // reparse the JSON.
        List all = loadResults(activity);
        // The filter depends on the whole list: if any stored result qualifies, a stricter
        // label-and-physical-ID matcher is used; otherwise only the physical ID is matched.
        Transformer filter = resultFilterFor(all, physicalId, lensLabel);
        ArrayList matching = new ArrayList<>();
        for (Object element : all) {
            if ((Boolean) filter.transform(element)) {
                matching.add(element);
            }
        }
        // Same AV1, HEVC, AVC order as codecMimeTypes, so the output holds at most one result per
        // codec, in that order.
        Iterable mimes = CollectionUtils.listOf(new String[]{"video/av01", "video/hevc", "video/avc"});
        ArrayList best = new ArrayList<>();
        for (String mime : (Iterable<String>) mimes) {
            ArrayList forMime = new ArrayList<>();
            int count = matching.size();
            int i = 0;
            while (i < count) {
                Object element = matching.get(i);
                i++;
                if (StringHelpers.sameText(((EncoderProbeResult) element).mimeType, mime)) {
                    forMime.add(element);
                }
            }
            Iterator iterator = forMime.iterator();
            EncoderProbeResult top = null;
            if (iterator.hasNext()) {
                top = (EncoderProbeResult) iterator.next();
                // Width is widened to long before multiplying, so the area product cannot overflow
                // int.
                long topPixels = (long) top.width * top.height;
                while (iterator.hasNext()) {
                    EncoderProbeResult candidate = (EncoderProbeResult) iterator.next();
                    long pixels = (long) candidate.width * candidate.height;
                    // Strict comparison keeps the earlier result on equal area; for example
                    // 1920x1080 and 1440x1440 both give 2,073,600 pixels, so whichever came first
                    // stays.
                    if (topPixels < pixels) {
                        top = candidate;
                        topPixels = pixels;
                    }
                }
            }
            // A codec with no matching result is left out rather than represented by null.
            if (top != null) {
                best.add(top);
            }
        }
        return best;
    }

    public static void writeCsv(Context context, ArrayList results) {
        Object outcome;
        try {
            // getExternalFilesDir returns null when external storage is unavailable, in which case
            // the CSV goes to the cache directory instead.
            File externalFilesDir = context.getExternalFilesDir(null);
            File f = new File(externalFilesDir == null ? context.getCacheDir() : externalFilesDir, "codec_probe.csv");
            // One timestamp, formatted with Locale.US so digits stay ASCII, is shared by every row
            // of the run.
            String timestamp = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US).format(new Date());
            StringBuilder sb = new StringBuilder();
            sb.append("timestamp,lens,codec,resolution,width,height,fps,mbps,result,why,sizes_tried,down_to\n");
            int count = results.size();
            int i = 0;
            while (i < count) {
                EncoderProbeResult item = (EncoderProbeResult) results.get(i);
                i++;
                String cameraId = item.cameraId;
                int height = item.height;
                int width = item.width;
                // The resolution column uses describeResolution, so 3840x2160 prints as 4K, while
                // the exact width and height follow in their own columns.
                sb.append(timestamp + "," + cameraId + "," + item.label + "," + describeResolution(width, height) + ",");
                // Integer division to Mbps truncates: 29,999,999 bps prints as 29.
                sb.append(width + "," + height + "," + item.fps + "," + (item.bitrate / 1000000) + ",");
                // A HAL crash outranks the ok flag, so a row is only OK when no crash was
                // recorded.
                sb.append(item.halCrash ? "HAL_CRASH" : item.ok ? "OK" : "FAIL");
                sb.append(',');
                // Reasons are joined with "|" so they do not add CSV columns; an empty join falls
                // back to the single reason, and a null reason to an empty field.
                String str = CollectionUtils.joinToString(item.whys, "|", null, 62);
                if (str.length() == 0) {
                    str = item.reason;
                    if (str == null) {
                        str = "";
                    }
                }
                sb.append(str);
                sb.append(',');
                sb.append(item.triedCount + ",");
                Size size = item.downTo;
                // down_to stays empty when no last-tried size was stored, as for successful
                // results.
                sb.append(size != null ? describeResolution(size.getWidth(), size.getHeight()) : "");
                sb.append('\n');
            }
            DeviceCapabilityUtils.writeFileText(f, sb.toString());
            // setReadable(true, false) grants read access to all users; its boolean is kept only
            // as the non-failure outcome and is not checked.
            outcome = f.setReadable(true, false);
        } catch (Throwable th) {
            // Any I/O or formatting exception is captured and only logged below, so a failed CSV
            // never stops the probe.
            outcome = new Failure(th);
        }
        Throwable error = Results.exceptionOrNull(outcome);
        if (error != null) {
            Log.w(TAG, "writeNotes failed: " + error.getMessage());
        }
    }

    public static void recordHalCrash(Context context, String entry) {
        // The loaded set is empty when the stored fingerprint is from another build, so the first
        // crash on a new build replaces the old list.
        Set known = loadHalCrashes(context);
        Set updated = new LinkedHashSet<>(known);
        // A key already present returns without writing, keeping preferences unchanged.
        if (!updated.add(entry)) {
            return;
        }
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        // Fingerprint and list are written in one edit so loadHalCrashes accepts them as a pair;
        // apply() commits in the background.
        prefs.edit().putString(HAL_CRASH_FP_KEY, Build.FINGERPRINT).putString(HAL_CRASH_KEY, new JSONArray(CollectionUtils.toArrayList(updated)).toString()).apply();
    }

    /** Picks the hardware encoder with the highest macroblock ceiling, then the highest bitrate. */
    public static MediaCodecInfo.VideoCapabilities bestHwEncoder(String mime, Size target) {
        // Ceiling starts at -1 so an encoder whose ceiling is unknown (counted as 0) can still be
        // chosen.
        MediaCodecInfo.VideoCapabilities bestVc = null;
        String bestName = null;
        int bestCeiling = -1;
        int bestBitrate = -1;
        for (EncoderInfo it : (List<EncoderInfo>) getEncoders(mime)) {
            MediaCodecInfo.VideoCapabilities vc = it.capabilities;
            Integer maxBitrate = vc.getBitrateRange().getUpper();
            Ceiling ceilingInfo = it.ceiling;
            int ceiling = ceilingInfo != null ? ceilingInfo.macroblocks : 0;
            // A null target considers every hardware encoder; otherwise encoders that reject the
            // size are skipped.
            if (target == null || isSizeSupported(vc, target)) {
                // A higher macroblock ceiling always wins; bitrate only breaks ties. Example: two
                // encoders with 32,400 MB ceilings (3840x2160 is 240x135 blocks) at 100 and 120
                // Mbps picks the 120 Mbps one, but an 8,160 MB encoder loses to either regardless
                // of bitrate.
                if (ceiling > bestCeiling || (ceiling == bestCeiling && maxBitrate > bestBitrate)) {
                    bestBitrate = maxBitrate;
                    bestName = it.name;
                    bestVc = vc;
                    bestCeiling = ceiling;
                }
            }
        }
        String indent = target != null ? " for " + target : "";
        if (bestVc != null) {
            Log.d(TAG, "Best hw encoder for " + mime + indent + ": " + bestName + " ceiling=" + bestCeiling + "MB maxBitrate=" + (bestBitrate / 1000000) + "Mbps");
            return bestVc;
        }
        Log.d(TAG, "No hw encoder found for " + mime + indent);
        // Reached only when no encoder qualified, so this returns null.
        return bestVc;
    }

    public static MediaRecorder createRecorder(Context context) {
        // From API 31 the recorder is built through RecorderFactory with the context; older
        // versions use the no-argument constructor, which API 31 deprecates.
        if (Build.VERSION.SDK_INT >= 31) {
            return RecorderFactory.create(context);
        }
        return new MediaRecorder();
    }

    public static Transformer sizeFilterFor(String mime) {
        // A null MIME pools the encoders of all three codecs into one filter.
        Iterable mimes = mime != null ? DeviceCapabilityUtils.singletonListOf(mime) : codecMimeTypes;
        ArrayList encoders = new ArrayList<>();
        for (String it : (Iterable<String>) mimes) {
            CollectionUtils.addAll(encoders, getEncoders(it));
        }
        ArrayList limits = new ArrayList<>(CollectionUtils.collectionSizeOrDefault(encoders));
        int count = encoders.size();
        int i = 0;
        while (i < count) {
            EncoderInfo encoder = (EncoderInfo) encoders.get(i);
            i++;
            MediaCodecInfo.VideoCapabilities vc = encoder.capabilities;
            Ceiling maxSize = encoder.ceiling;
            // An encoder whose ceiling could not be computed is paired with Integer.MAX_VALUE in
            // place of a macroblock limit.
            Integer limit = maxSize != null ? maxSize.macroblocks : Integer.MAX_VALUE;
            limits.add(new CapabilityPair(vc, limit));
        }
        if (limits.isEmpty()) {
            // With no hardware encoder for the requested MIME or MIMEs, a separate transformer is
            // returned instead of one over an empty list.
            return new FormatDescriber(2);
        }
        return new MultiFunction(3, limits);
    }

    /** Prefers a fixed range at the target fps, then any range topping out at it. */
    public static Range findFpsRange(CameraManager mgr, LensInfo lens, int targetFps) {
        // Characteristics of the physical sensor are read when the lens has one, otherwise those
        // of the logical camera ID.
        String id = lens.physicalId == null ? lens.cameraId : lens.physicalId;
        Object fetched;
        try {
            fetched = mgr.getCameraCharacteristics(id).get(CameraCharacteristics.CONTROL_AE_AVAILABLE_TARGET_FPS_RANGES);
        } catch (Throwable th) {
            // A characteristics failure is treated the same as a camera listing no ranges.
            fetched = new Failure(th);
        }
        Range[] ranges = (Range[]) (fetched instanceof Failure ? null : fetched);
        if (ranges != null) {
            // First pass wants a fixed range with both ends at the target, e.g. [30, 30] for 30
            // fps.
            for (Range range : ranges) {
                Integer upper = (Integer) range.getUpper();
                if (upper == null || upper.intValue() != targetFps) {
                    continue;
                }
                Integer lower = (Integer) range.getLower();
                if (lower == null || lower.intValue() != targetFps) {
                    continue;
                }
                return range;
            }
        }
        Range fixed = null;
        if (ranges != null) {
            // Second pass takes the first listed range that merely tops out at the target, e.g.
            // [15, 30].
            for (Range range : ranges) {
                Integer upper = (Integer) range.getUpper();
                if (upper != null && upper.intValue() == targetFps) {
                    fixed = range;
                    break;
                }
            }
        }
        // With neither, a synthetic fixed range is returned even though the camera did not list
        // it; a target of 60 with no 60 fps range yields [60, 60].
        return fixed != null ? fixed : new Range<>(targetFps, targetFps);
    }

    public static List loadResults(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String json = prefs.getString(PREF_RESULTS, "[]");
        // getString only returns null if null was stored explicitly; that case is treated like a
        // missing key.
        String keyJson = json != null ? json : "[]";
        CapabilityPair cached = cachedResults;
        // The cache is keyed by the exact JSON text, so any different stored string forces a
        // reparse while an identical one skips parsing.
        if (cached != null && DeviceCapabilityUtils.equalsNullable(cached.first, keyJson)) {
            return (List) cached.second;
        }
        Object parsed;
        try {
            JSONArray arr = new JSONArray(keyJson);
            IntRange indices = LensProbeCompat.untilRange(0, arr.length());
            ArrayList list = new ArrayList<>(CollectionUtils.collectionSizeOrDefault(indices));
            parsed = list;
            Iterator iterator = indices.iterator();
            while (((IntRangeIterator) iterator).more) {
                JSONObject item = arr.getJSONObject(((IntRangeIterator) iterator).nextInt());
                // Each array element must be an object that resultFromJson accepts; one bad
                // element throws and fails the whole parse.
                list.add(EncoderProbeResult.resultFromJson(item));
            }
        } catch (Throwable th) {
            parsed = new Failure(th);
        }
        // A failed parse gives an empty list, which is still cached against the same string, so
        // malformed JSON is not reparsed on every call.
        List list = (List) (parsed instanceof Failure ? EmptyList.INSTANCE : parsed);
        cachedResults = new CapabilityPair(keyJson, list);
        return list;
    }

    /** Known HAL-crashing lens/size keys; only trusted for the build that recorded them. */
    public static Set loadHalCrashes(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        // Crashes recorded under another build fingerprint, or with no fingerprint stored, are
        // ignored entirely.
        boolean sameBuild = DeviceCapabilityUtils.equalsNullable(Build.FINGERPRINT, prefs.getString(HAL_CRASH_FP_KEY, ""));
        Set empty = EmptySetSingleton.INSTANCE;
        if (!sameBuild) {
            return empty;
        }
        Object parsed;
        try {
            JSONArray arr = new JSONArray(prefs.getString(HAL_CRASH_KEY, "[]"));
            IntRange indices = LensProbeCompat.untilRange(0, arr.length());
            ArrayList list = new ArrayList<>(CollectionUtils.collectionSizeOrDefault(indices));
            Iterator iterator = indices.iterator();
            while (((IntRangeIterator) iterator).more) {
                list.add(arr.getString(((IntRangeIterator) iterator).nextInt()));
            }
            // Converting to a set drops duplicate keys.
            parsed = CollectionUtils.toSet(list);
        } catch (Throwable th) {
            parsed = new Failure(th);
        }
        // Unparseable JSON also yields the empty set, so the probe then retries every size.
        return (Set) (!(parsed instanceof Failure) ? parsed : empty);
    }

    public static boolean isCacheValid(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        // Both conditions are needed: a matching fingerprint and a results key; a stored empty
        // array still counts as valid.
        return DeviceCapabilityUtils.equalsNullable(Build.FINGERPRINT, prefs.getString(PREF_FINGERPRINT, "")) && prefs.contains(PREF_RESULTS);
    }

    /**
     * Checks whether the HEVC encoder's input surface accepts a BT.2020 EGL window surface and
     * produces output; the answer is cached per build fingerprint.
     */
    public static void probeBt2020Hevc(Context context) {
        boolean ok = false;
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        // Same build with a stored answer returns without probing again.
        if (DeviceCapabilityUtils.equalsNullable(Build.FINGERPRINT, prefs.getString(BT2020_FP_KEY, "")) && prefs.contains(BT2020_RESULT_KEY)) {
            prefs.getBoolean(BT2020_RESULT_KEY, false);
            return;
        }
        // Handles are declared outside the try so the finally block can release whatever was
        // created before a failure.
        MediaCodec codec = null;
        Surface inputSurface = null;
        EGLDisplay display = null;
        EGLContext eglContext = null;
        EGLSurface eglSurface = null;
        try {
            codec = MediaCodec.createEncoderByType("video/hevc");
            // A small 320x240 format is enough because only acceptance of the surface and any
            // output are checked, not picture quality.
            MediaFormat format = MediaFormat.createVideoFormat("video/hevc", 320, 240);
            format.setInteger("bitrate", 2000000);
            format.setInteger("frame-rate", 30);
            // Surface color format is what allows createInputSurface below.
            format.setInteger("color-format", MediaCodecInfo.CodecCapabilities.COLOR_FormatSurface);
            format.setInteger("i-frame-interval", 1);
            format.setInteger("color-standard", 6);
            format.setInteger("color-range", 2);
            format.setInteger("color-transfer", 3);
            codec.configure(format, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
            // createInputSurface must follow configure and precede start, which is the order used
            // here.
            inputSurface = codec.createInputSurface();
            codec.start();
            display = EGL14.eglGetDisplay(0);
            EGL14.eglInitialize(display, null, 0, null, 0);
            int[] configAttribs = {12324, 8, 12323, 8, 12322, 8, 12352, 4, 12339, 4, 12344};
            EGLConfig[] configs = new EGLConfig[1];
            // Only one matching config is requested and used for both the context and the window
            // surface.
            EGL14.eglChooseConfig(display, configAttribs, 0, configs, 0, 1, new int[1], 0);
            eglContext = EGL14.eglCreateContext(display, configs[0], EGL14.EGL_NO_CONTEXT, new int[]{12440, 2, 12344}, 0);
            String extensions = EGL14.eglQueryString(display, EGL14.EGL_EXTENSIONS);
            // The display must advertise the BT.2020 colorspace extension; without it no window
            // surface is made and ok stays false.
            if (StringHelpers.contains(extensions != null ? extensions : "", "EGL_EXT_gl_colorspace_bt2020")) {
                // The window surface wraps the encoder's input surface with a colorspace attribute
                // list, so a draw here feeds the encoder directly.
                eglSurface = EGL14.eglCreateWindowSurface(display, configs[0], inputSurface, new int[]{12445, 13119, 12344}, 0);
                // EGL_NO_SURFACE means the driver refused the surface, which leaves ok false.
                if (!DeviceCapabilityUtils.equalsNullable(eglSurface, EGL14.EGL_NO_SURFACE)) {
                    EGL14.eglMakeCurrent(display, eglSurface, eglSurface, eglContext);
                    // Clearing and swapping once submits a single frame to the encoder, which
                    // should produce output if the path works.
                    GLES20.glClearColor(0.0f, 0.0f, 0.0f, 1.0f);
                    GLES20.glClear(16384);
                    EGL14.eglSwapBuffers(display, eglSurface);
                    MediaCodec.BufferInfo bufferInfo = new MediaCodec.BufferInfo();
                    long deadline = System.currentTimeMillis() + 1000L;
                    // Any output buffer or format change within a second counts as support.
                    while (System.currentTimeMillis() < deadline && !ok) {
                        int idx;
                        try {
                            // The timeout is 10,000 microseconds, so each poll waits at most 10
                            // ms.
                            idx = codec.dequeueOutputBuffer(bufferInfo, 10000L);
                        } catch (IllegalStateException e) {
                            // An IllegalStateException from the codec ends polling with ok still
                            // false.
                            break;
                        }
                        // Any negative index other than -2 means nothing is ready yet: sleep
                        // briefly and poll again until the one-second deadline.
                        if (idx != -2) {
                            if (idx < 0) {
                                Thread.sleep(10L);
                                continue;
                            }
                            // A real output buffer is returned without rendering before counting
                            // as success.
                            codec.releaseOutputBuffer(idx, false);
                        }
                        ok = true;
                    }
                }
            }
        } catch (Exception e) {
            // Any exception, including a missing HEVC encoder, is logged at debug level and leaves
            // ok false; the answer is still cached below.
            Log.d(TAG, "BT.2020 probe: " + e.getClass().getSimpleName() + ": " + e.getMessage());
        } finally {
            if (display != null) {
                EGLSurface noSurface = EGL14.EGL_NO_SURFACE;
                // Unbinding the context comes before destroying the surface and context, and the
                // display is terminated last.
                EGL14.eglMakeCurrent(display, noSurface, noSurface, EGL14.EGL_NO_CONTEXT);
                if (eglSurface != null) {
                    EGL14.eglDestroySurface(display, eglSurface);
                }
                if (eglContext != null) {
                    EGL14.eglDestroyContext(display, eglContext);
                }
                EGL14.eglTerminate(display);
            }
            if (codec != null) {
                try {
                    // stop and release are wrapped separately so a failing stop still lets release
                    // and the surface release run.
                    codec.stop();
                } catch (Throwable th) {}
            }
            if (codec != null) {
                try {
                    codec.release();
                } catch (Throwable th) {}
            }
            if (inputSurface != null) {
                try {
                    inputSurface.release();
                } catch (Throwable th) {}
            }
        }
        Log.d(TAG, "HEVC BT.2020 surface probe: ".concat(ok ? "SUPPORTED" : "NOT SUPPORTED"));
        // Stored even when false, so a device without support is not reprobed until the build
        // fingerprint changes.
        prefs.edit().putString(BT2020_FP_KEY, Build.FINGERPRINT).putBoolean(BT2020_RESULT_KEY, ok).apply();
    }

    /** Hardware video encoders for a MIME type, cached per lower-cased MIME. */
    public static List getEncoders(String mime) {
        Locale locale = Locale.US;
        // Lower-casing with a fixed locale keeps the cache key independent of the device's default
        // locale.
        String lowerMime = mime.toLowerCase(locale);
        ConcurrentHashMap cache = encoderCache;
        Object encoders = cache.get(lowerMime);
        if (encoders == null) {
            ArrayList list = new ArrayList<>();
            encoders = list;
            // ALL_CODECS lists every codec the platform knows, not only those for regular use.
            ObjectArrayIterator infos = DeviceCapabilityUtils.iteratorOf(new MediaCodecList(MediaCodecList.ALL_CODECS).getCodecInfos());
            while (infos.hasNext()) {
                MediaCodecInfo info = (MediaCodecInfo) infos.next();
                if (info.isEncoder() && isHardwareCodec(info)) {
                    ObjectArrayIterator types = DeviceCapabilityUtils.iteratorOf(info.getSupportedTypes());
                    while (types.hasNext()) {
                        String type = (String) types.next();
                        // Supported types are compared against the MIME as passed, not the
                        // lower-cased key.
                        if (StringHelpers.sameText(type, mime)) {
                            try {
                                // Exceptions from capability queries, including a null codec name
                                // in requireNonNull, skip that type silently.
                                MediaCodecInfo.VideoCapabilities vc = info.getCapabilitiesForType(type).getVideoCapabilities();
                                if (vc != null) {
                                    // The macroblock ceiling is computed once here and carried in
                                    // EncoderInfo for sizeFilterFor and bestHwEncoder.
                                    Ceiling maxSize = bestSizeFor(vc);
                                    Log.d(TAG, "Hw encoder: " + info.getName() + " mime=" + type + " maxBitrate=" + (((Number) vc.getBitrateRange().getUpper()).intValue() / 1000000) + "Mbps ceiling=" + (maxSize != null ? maxSize.macroblocks : 0) + "MB");
                                    list.add(new EncoderInfo(Objects.requireNonNull(info.getName()), vc, maxSize));
                                }
                            } catch (Throwable th) {}
                        }
                    }
                }
            }
            // Two threads may both build a list; putIfAbsent keeps whichever was stored first and
            // the other caller adopts it, so all callers share one list per key.
            Object previous = cache.putIfAbsent(lowerMime, encoders);
            if (previous != null) {
                encoders = previous;
            }
        }
        // An empty list is cached too, so a MIME without hardware encoders is not requeried.
        return (List) encoders;
    }

    public static boolean isHardwareCodec(MediaCodecInfo info) {
        // From API 29 the platform's own hardware flag decides.
        if (Build.VERSION.SDK_INT >= 29) return info.isHardwareAccelerated();
        String l = info.getName().toLowerCase(Locale.ROOT);
        // Before API 29, names starting with the two software prefixes count as software and every
        // other codec counts as hardware.
        return !(l.startsWith("omx.google.") || l.startsWith("c2.android."));
    }

    public static boolean isSizeSupported(MediaCodecInfo.VideoCapabilities vc, Size size) {
        if (Build.VERSION.SDK_INT >= 29) {
            // From API 29 the platform's size check answers directly.
            return vc.isSizeSupported(size.getWidth(), size.getHeight());
        }
        Object supported;
        try {
            // Older releases check the width range, then the height range for that width; the
            // latter throws for a width the codec does not accept.
            supported = vc.getSupportedWidths().contains(Integer.valueOf(size.getWidth())) && vc.getSupportedHeightsFor(size.getWidth()).contains(Integer.valueOf(size.getHeight()));
        } catch (Throwable th) {
            supported = new Failure(th);
        }
        // Any exception counts as supported, so an uncertain answer keeps the size rather than
        // excluding it.
        return (Boolean) (supported instanceof Failure ? Boolean.TRUE : supported);
    }

    public static Transformer resultFilterFor(List results, String physicalId, String lensLabel) {
        // The stricter matcher is chosen only when some ok result has facing 1 and matches both
        // the physical ID and the lens label, compared with the field the CSV prints as the lens
        // column.
        if (results == null || !results.isEmpty()) {
            for (EncoderProbeResult result : (List<EncoderProbeResult>) results) {
                if (result.ok && result.facing == 1 && DeviceCapabilityUtils.equalsNullable(result.physicalId, physicalId) && DeviceCapabilityUtils.equalsNullable(result.cameraId, lensLabel)) {
                    return new OkLensMatcher(lensLabel, physicalId);
                }
            }
        }
        // Without such a result, matching falls back to the physical ID alone.
        return new ProbeResultMatcher(physicalId);
    }

    /** The largest size, in 16x16 macroblocks, the encoder accepts across its supported widths. */
    public static Ceiling bestSizeFor(MediaCodecInfo.VideoCapabilities vc) {
        Object widths;
        try {
            widths = vc.getSupportedWidths();
        } catch (Throwable th) {
            widths = new Failure(th);
        }
        Range w = (Range) (widths instanceof Failure ? null : widths);
        // Without a width range no ceiling is computed and callers see null.
        if (w == null) return null;
        Object alignment;
        try {
            alignment = vc.getWidthAlignment();
        } catch (Throwable th) {
            alignment = new Failure(th);
        }
        Integer num = (Integer) (alignment instanceof Failure ? null : alignment);
        int wAlign = 1;
        // A missing or non-positive alignment is treated as 1.
        if (num != null && num >= 1) {
            wAlign = num;
        }
        // The step is the smallest multiple of the alignment reaching at least 16: alignment 2
        // gives 16, 6 gives 18, 32 gives 32.
        int step = wAlign;
        while (step < 16) {
            step += wAlign;
        }

        Holder best = new Holder(0);
        // Widths are sampled from the lower bound in steps rather than one by one, keeping the
        // number of capability queries small.
        for (Integer width = (Integer) w.getLower(); width <= ((Number) w.getUpper()).intValue(); width = width + step) {
            considerWidth(w, best, vc, width);
        }
        // The upper bound is tried explicitly because stepping can miss it; for widths 96..1000
        // with step 16 the last stepped width is 992, so 1000 is added here.
        considerWidth(w, best, vc, ((Number) w.getUpper()).intValue());
        return (Ceiling) best.value;
    }

    public static final void considerWidth(Range range, Holder best, MediaCodecInfo.VideoCapabilities vc, int width) {
        // Widths outside the range are ignored, which also covers any sampled width beyond the
        // upper bound.
        if (width >= ((Number) range.getLower()).intValue() && width <= ((Number) range.getUpper()).intValue()) {
            Object heights;
            try {
                // Only the tallest height supported for this width is considered.
                heights = (Integer) vc.getSupportedHeightsFor(width).getUpper();
            } catch (Throwable th) {
                heights = new Failure(th);
            }
            Integer maxHeight = (Integer) (heights instanceof Failure ? null : heights);
            if (maxHeight != null) {
                int height = maxHeight;
                // Dimensions round up to whole 16-pixel blocks: 1920x1080 gives 120 columns and 68
                // rows, 8,160 macroblocks.
                int columns = (width + 15) / 16;
                int mbs = (height + 15) / 16 * columns;
                Ceiling current = (Ceiling) best.value;
                if (current != null) {
                    int currentMbs = current.macroblocks;
                    // The stored ceiling is kept unless the new one has more macroblocks, or the
                    // same count at a greater width; 1024x1024 and 2048x512 both give 4,096, so
                    // 2048 wins.
                    if (mbs <= currentMbs && (mbs != currentMbs || width <= current.width)) {
                        return;
                    }
                }
                best.value = new Ceiling(mbs, width, height);
            }
        }
    }

    public static int pickFps(CameraManager mgr, LensInfo lens, Size size) {
        // The physical sensor ID is used when present, as in findFpsRange.
        String id = lens.physicalId;
        if (id == null) {
            id = lens.cameraId;
        }
        int common = 30;
        Object measured;
        try {
            StreamConfigurationMap map = mgr.getCameraCharacteristics(id).get(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP);
            // A missing configuration map gives 0, which falls back to 30 fps.
            long minDuration = map != null ? map.getOutputMinFrameDuration(MediaRecorder.class, size) : 0L;
            // Frame durations are nanoseconds: 16,666,666 ns gives 60 fps and 33,333,333 ns gives
            // 30.
            measured = minDuration > 0L ? (int) (1E09 / minDuration) : 30;
        } catch (Throwable th) {
            measured = new Failure(th);
        }
        // Any failure, such as an unsupported size, also falls back to 30.
        int maxFps = ((Number) (measured instanceof Failure ? Integer.valueOf(30) : measured)).intValue();
        // Measured rates are snapped to three buckets with some tolerance: 59 becomes 60, 30 stays
        // 30 and 27 becomes 24.
        if (maxFps >= 58) {
            common = 60;
        } else if (maxFps < 28) {
            common = 24;
        }
        return common;
    }

    public static ProbeOutcome runCodecTest(Context context, CameraManager mgr, LensInfo lens, Size size, int fps, CodecSpec codec, int maxBitrate) throws CameraAccessException, InterruptedException, JSONException {
        int videoEncoder = codec.videoEncoder;
        String mime = codec.mime;
        // Encoder id 0, the AV1 entry in runProbe, is tested through the surface encoder path
        // instead of a recorder.
        if (videoEncoder == 0) {
            String label = codec.label;
            Range fpsRange = findFpsRange(mgr, lens, fps);
            IntHolder frameCount = new IntHolder(0);
            IntHolder elapsed = new IntHolder(0);
            FrameCounter counter = new FrameCounter(frameCount, elapsed);
            AtomicReference reference = new AtomicReference<>(null);
            // The frame counter fills frameCount and elapsed while the surface encoder runs.
            boolean ran = SurfaceEncoderProbe.run(context, lens.cameraId, lens.physicalId, size, fps, fpsRange, mime, maxBitrate, label, 1000L, 5000L, reference, counter);
            boolean steady = false;
            if (ran) {
                int elapsedValue = elapsed.value;
                // Steady needs a non-zero elapsed value, which avoids dividing by zero, and a rate
                // of at least 80 percent of the target; 30 fps needs 24.
                if (elapsedValue != 0 && frameCount.value * 1000.0 / (elapsedValue * 1000L) >= fps * 0.8) {
                    steady = true;
                }
            }
            // This path reports 0 bytes written, so it adds nothing to the byte totals in
            // runProbe.
            return new ProbeOutcome(steady, 0L, !steady ? "NO_STEADY_FPS" : null, null, 24);
        }
        Range fpsRange = findFpsRange(mgr, lens, fps);
        String cameraId = lens.cameraId;
        // Bitrate is capped at 30 Mbps, so an encoder maximum of 120 Mbps is tested at 30,000,000
        // bps.
        int codecBps = Math.min(maxBitrate, 30000000);
        String mode = lens.recordMode;
        // Switching on a null String throws NullPointerException, so lenses without a record mode
        // skip the switch and use the default recorder path below.
        if (mode != null) {
            switch (mode) {
                case "imagewriter-codec":
                    // The two reader modes differ only in the final CameraRecorder argument; the
                    // same bitrate and 2000 value feed both the byte estimate and the recorder.
                    return LensProbeCompat.runProbe(context, LensProbeCompat.estimateBytes(codecBps, 2000L), new CameraRecorder(context, mgr, cameraId, lens.physicalId, size, fps, fpsRange, mime, codecBps, 2000L, 0));
                case "yuv-reader-codec":
                    return LensProbeCompat.runProbe(context, LensProbeCompat.estimateBytes(codecBps, 2000L), new CameraRecorder(context, mgr, cameraId, lens.physicalId, size, fps, fpsRange, mime, codecBps, 2000L, 1));
                case "mediarecorder-plus-preview":
                    // The preview mode passes 512 where every other mode, including a null mode,
                    // passes 1536.
                    return ProbeRecorderHelper.runProbeWithDefaults(context, mgr, lens.cameraId, lens.physicalId, size, fps, fpsRange, codec.videoEncoder, codecBps, 512);
                default:
                    break;
            }
        }
        return ProbeRecorderHelper.runProbeWithDefaults(context, mgr, lens.cameraId, lens.physicalId, size, fps, fpsRange, codec.videoEncoder, codecBps, 1536);
    }

    /** Resolves how each lens should be opened and recorded, probing lenses with no saved plan. */
    public static ArrayList planLenses(Context context, CameraManager mgr, MainActivityBridge host) throws JSONException {
        ArrayList lenses = LensProbeCompat.listCameraLenses(mgr);
        Map saved = CameraLensPlanner.loadPlans(context);
        // Saved plans are copied into a mutable map keyed by lens label so newly probed lenses can
        // be added.
        LinkedHashMap plans = new LinkedHashMap<>(saved);
        ArrayList missing = new ArrayList<>();
        for (Object lens : lenses) {
            // Only lenses without a plan under their label are probed; already planned lenses cost
            // nothing.
            if (!plans.containsKey(((CameraIdentity) lens).label)) {
                missing.add(lens);
            }
        }
        if (!missing.isEmpty()) {
            // A dedicated handler thread receives camera callbacks during planning and is quit in
            // finally even if a probe throws.
            HandlerThread planThread = new HandlerThread("LensPlanCam");
            planThread.start();
            Handler planHandler = new Handler(planThread.getLooper());
            try {
                for (Object identity : missing) {
                    CameraIdentity it = (CameraIdentity) identity;
                    host.postProgress(0, 0, "Checking ".concat(it.label));
                    plans.put(it.label, CameraLensPlanner.probeLens(context, mgr, it, planHandler));
                }
            } finally {
                planThread.quitSafely();
            }
            // The whole map, old plans included, is saved, but only when at least one lens was
            // probed.
            CameraLensPlanner.savePlans(context, plans.values());
            for (ProbePlan plan : (Collection<ProbePlan>) plans.values()) {
                String record = plan.recordPath;
                if (record == null) {
                    record = "NONE";
                }
                Log.i("LensPlan", "plan: " + plan.label + " -> " + plan.access + " open=" + plan.openCameraId + " phys=" + plan.physicalId + " preview=" + plan.previewOk + " record=" + record);
            }
        }
        ArrayList result = new ArrayList<>(CollectionUtils.collectionSizeOrDefault(lenses));
        for (Object item : lenses) {
            CameraIdentity it = (CameraIdentity) item;
            ProbePlan plan = (ProbePlan) plans.get(it.label);
            // A missing or null plan falls back to the identity's own IDs with the
            // mediarecorder-surface mode; output order follows listCameraLenses.
            result.add(plan != null ? new LensInfo(plan.openCameraId, plan.physicalId, it.facing, it.label, plan.recordPath)
                    : new LensInfo(it.cameraId, it.physicalId, it.facing, it.label, "mediarecorder-surface"));
        }
        return result;
    }

    /**
     * Encodable sizes with a sane aspect ratio, de-duplicated and sorted; falls back to any encodable
     * size, then to all candidates.
     */
    public static List preferredSizes(List candidates) {
        List reduced;
        List reduced2;
        // Empty input returns at once without building the encoder filter.
        if (candidates.isEmpty()) {
            return EmptyList.INSTANCE;
        }
        // The filter pools encoders for all three codecs, so a size passes if any hardware encoder
        // accepts it.
        Transformer sizeFilter = sizeFilterFor(null);
        ArrayList filtered = new ArrayList<>();
        Iterator iterator = candidates.iterator();
        while (iterator.hasNext()) {
            Object element = iterator.next();
            Size it = (Size) element;
            int width = it.getWidth();
            // Sizes with a zero or negative dimension are dropped in this first pass only.
            if (width > 0 && it.getHeight() > 0) {
                // greatest common divisor of width and height
                int g = width;
                int b = it.getHeight();
                while (b != 0) {
                    int t = g % b;
                    g = b;
                    b = t;
                }
                // The height term of the reduced ratio must be 16 or less: 1920x1080 reduces to
                // 16:9 and passes, 2560x1080 reduces to 64:27 and fails, and 1088x1080 reduces to
                // 136:135 and fails.
                if (it.getHeight() / g <= 16 && (Boolean) sizeFilter.transform(it)) {
                    filtered.add(element);
                }
            }
        }
        // A LinkedHashSet drops duplicate sizes while keeping first occurrences, then the list is
        // sorted.
        reduced = CollectionUtils.sortedWith(CollectionUtils.toArrayList(new LinkedHashSet<>(filtered)), new SizeComparator(2));
        if (!reduced.isEmpty()) {
            return reduced;
        }
        // Second pass drops the aspect-ratio rule and keeps any size an encoder accepts.
        ArrayList supported = new ArrayList<>();
        Iterator iterator2 = candidates.iterator();
        while (iterator2.hasNext()) {
            Object element = iterator2.next();
            if ((Boolean) sizeFilter.transform((Size) element)) {
                supported.add(element);
            }
        }
        reduced2 = CollectionUtils.sortedWith(CollectionUtils.toArrayList(new LinkedHashSet<>(supported)), new SizeComparator(2));
        if (!reduced2.isEmpty()) {
            return reduced2;
        }
        // Last resort returns all candidates, deduplicated and sorted, even if no encoder accepts
        // them.
        return CollectionUtils.sortedWith(CollectionUtils.toArrayList(new LinkedHashSet<>(candidates)), new SizeComparator(2));
    }

    public static List sizesFor(CodecProbe probe, CameraCharacteristics chars) {
        StreamConfigurationMap map = chars.get(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP);
        List all = EmptyList.INSTANCE;
        if (map != null) {
            Size sensor = null;
            Object outputs;
            try {
                // Sizes are those the camera offers for MediaRecorder output.
                Size[] outputSizes = map.getOutputSizes(MediaRecorder.class);
                if (outputSizes != null) {
                    outputs = ArrayUtils.toList(outputSizes);
                } else {
                    outputs = null;
                }
            } catch (Throwable th) {
                outputs = new Failure(th);
            }
            // A null array or a thrown exception leaves the list empty.
            List list = (List) (outputs instanceof Failure ? null : outputs);
            if (list != null) {
                all = list;
            }
            Rect rect = chars.get(CameraCharacteristics.SENSOR_INFO_ACTIVE_ARRAY_SIZE);
            if (rect != null) {
                sensor = new Size(rect.width(), rect.height());
            }
            ArrayList fitting = new ArrayList<>();
            Iterator iterator = all.iterator();
            while (iterator.hasNext()) {
                Object element = iterator.next();
                Size it = (Size) element;
                // Sizes larger than the active array in either dimension are dropped; with a
                // 4000x3000 array, 4096x2160 goes because of its width. Without array info every
                // size is kept.
                if (sensor != null && (it.getWidth() > sensor.getWidth() || it.getHeight() > sensor.getHeight())) {
                    continue;
                }
                fitting.add(element);
            }
            all = fitting;
        }
        // A missing configuration map passes the empty list on, which preferredSizes returns as
        // empty.
        return preferredSizes(all);
    }

    public static CameraDevice openCameraWithRetry(CameraManager mgr, String cameraId, Handler handler) throws InterruptedException {
        // If the camera does not become available in time, no open is attempted and null is
        // returned.
        if (!CameraLensPlanner.waitForCamera(mgr, cameraId, 30)) {
            return null;
        }
        // Up to three attempts, with a 500 ms settle pause before the second and third.
        for (int attempt = 0; attempt < 3; attempt++) {
            if (attempt > 0) {
                Log.d(TAG, "Camera " + cameraId + " open retry #" + attempt + " after settle delay");
                Thread.sleep(500L);
            }
            // Fresh latch, flags and holder per attempt, so a late callback from an earlier
            // attempt writes only into that attempt's objects.
            CountDownLatch cameraLatch = new CountDownLatch(1);
            AtomicBoolean triedToOpen = new AtomicBoolean(false);
            AtomicBoolean timedOut = new AtomicBoolean(false);
            Holder cameraHolder = new Holder(0);
            try {
                mgr.openCamera(cameraId, new CameraOpenCallback(timedOut, cameraHolder, triedToOpen, cameraLatch, cameraId, 0), handler);
            } catch (Exception e) {
                Log.e(TAG, "Camera " + cameraId + " openCamera threw: " + e.getClass().getSimpleName() + ": " + e.getMessage());
                // An exception from openCamera moves straight on to the next attempt.
                continue;
            }
            // Each attempt waits at most five seconds; on timeout the shared flag is set so the
            // callback can see it.
            if (!cameraLatch.await(5L, TimeUnit.SECONDS)) {
                timedOut.set(true);
                Log.e(TAG, "Camera " + cameraId + " open timed out");
            } else {
                CameraDevice camera = (CameraDevice) cameraHolder.value;
                // Success needs both a device in the holder and the open flag set by the callback.
                if (camera != null && triedToOpen.get()) {
                    return camera;
                }
            }
        }
        Log.e(TAG, "Camera " + cameraId + " open failed after 3 attempts");
        // Callers read null as the camera provider never coming back.
        return null;
    }

    public static String describeResolution(int width, int height) {
        CapabilityPair preset = null;
        for (Object next : presetSizes) {
            CapabilityPair candidate = (CapabilityPair) next;
            // Exact preset dimensions take their name: 2560x1440 becomes 2K and 1920x1080 becomes
            // 1080p.
            if (((Size) candidate.second).getWidth() == width && ((Size) candidate.second).getHeight() == height) {
                preset = candidate;
                break;
            }
        }
        if (preset != null) {
            String name = (String) preset.first;
            if (name != null) {
                return name;
            }
        }
        // Otherwise only width decides: 7680x3200 gives 8K, 5472x3648 gives 6K and 4096x2160 gives
        // 4K.
        if (width >= 6848) {
            return "8K";
        }
        if (width >= 4928) {
            return "6K";
        }
        if (width >= 3840) {
            return "4K";
        }
        // Smaller sizes print as width and height joined by a multiplication sign, e.g. 1280×720.
        return width + "×" + height;
    }

    /** Before API 23 the callback cannot take a handler, so it is set from the handler's thread. */
    public static void setCodecCallback(MediaCodec codec, MediaCodec.Callback callback, Handler handler) throws InterruptedException {
        if (Build.VERSION.SDK_INT >= 23) {
            codec.setCallback(callback, handler);
            return;
        }
        CountDownLatch latch = new CountDownLatch(1);
        // The callback is set by a task posted to the handler's thread, and the latch lets the
        // caller wait for it.
        handler.post(new DispatchTask(codec, callback, latch, 0));
        // The wait is capped at two seconds and its result ignored, so the method returns even if
        // the task has not run.
        latch.await(2L, TimeUnit.SECONDS);
    }

    public static int[] maxLevelsFor(String mime) {
        // Comparison ignores case; HEVC and AV1 get equal values, AVC a single value, and any
        // other MIME null. A new array is built per call.
        if (mime.equalsIgnoreCase("video/hevc")) {
            return new int[]{2, 4096, 8192};
        }
        if (mime.equalsIgnoreCase("video/avc")) {
            return new int[]{16};
        }
        if (mime.equalsIgnoreCase("video/av01")) {
            return new int[]{2, 4096, 8192};
        }
        return null;
    }

    public final List supportedPresets(CameraManager mgr, LensInfo lens) {
        String id = lens.physicalId == null ? lens.cameraId : lens.physicalId;
        Object fetched;
        try {
            fetched = mgr.getCameraCharacteristics(id);
        } catch (Throwable th) {
            fetched = new Failure(th);
        }
        // A characteristics failure falls through to the static presets.
        CameraCharacteristics chars = (CameraCharacteristics) (fetched instanceof Failure ? null : fetched);
        if (chars != null) {
            List sizes = sizesFor(this, chars);
            if (!sizes.isEmpty()) {
                ArrayList presets = new ArrayList<>(CollectionUtils.collectionSizeOrDefault(sizes));
                for (Size it : (List<Size>) sizes) {
                    // Every size is labelled by describeResolution, so several sizes can share a
                    // label such as 4K.
                    presets.add(new CapabilityPair(describeResolution(it.getWidth(), it.getHeight()), it));
                }
                return presets;
            }
        }
        // The shared static list itself is returned, not a copy.
        return presetSizes;
    }

    /**
     * Records with every lens and hardware codec, stepping down through sizes until one works,
     * and stores the results per build fingerprint.
     */
    public final void runProbe(Context context, MainActivityBridge host) throws CameraAccessException, InterruptedException, JSONException {
        // Any non-zero permission answer ends the probe with an error before any camera work.
        if (LensProbeCompat.checkPermission(context, "android.permission.CAMERA") != 0) {
            host.finishWithError("Camera permission required");
            return;
        }
        Object systemService = context.getSystemService(Context.CAMERA_SERVICE);
        CameraManager mgr;
        // The instanceof check also covers a null service.
        if (systemService instanceof CameraManager) {
            mgr = (CameraManager) systemService;
        } else {
            mgr = null;
        }
        if (mgr == null) {
            host.finishWithError("No CameraManager");
            return;
        }
        // Planning may itself open cameras and post progress for lenses without a saved plan.
        ArrayList lenses = planLenses(context, mgr, host);
        if (lenses.isEmpty()) {
            host.finishWithError("No camera");
            return;
        }
        Log.d(TAG, "Probe lenses: ".concat(CollectionUtils.joinToString(lenses, null, new FormatDescriber(5), 31)));
        // Codec order is AV1, HEVC, AVC; the AV1 entry's encoder id 0 routes it to the surface
        // encoder path in runCodecTest.
        Iterable specs = CollectionUtils.listOf(new CodecSpec[]{new CodecSpec("video/av01", "AV1", 0), new CodecSpec("video/hevc", "HEVC", 5),
                new CodecSpec("video/avc", "AVC", 2)});
        ArrayList codecs = new ArrayList<>();
        for (Object spec : specs) {
            Iterable encoders = getEncoders(((CodecSpec) spec).mime);
            ArrayList capabilities = new ArrayList<>(CollectionUtils.collectionSizeOrDefault(encoders));
            for (EncoderInfo encoder : (Iterable<EncoderInfo>) encoders) {
                capabilities.add(encoder.capabilities);
            }
            // A codec is tested only when at least one hardware encoder exists for its MIME.
            if (!capabilities.isEmpty()) {
                codecs.add(spec);
            }
        }
        // One progress step per lens/codec pair: 3 lenses and 2 codecs give 6.
        int total = codecs.size() * lenses.size();
        Log.d(TAG, "Total codec tests: " + total + " (" + lenses.size() + " lenses \u00d7 " + codecs.size() + " codecs)");
        host.postProgress(0, total, "Starting\u2026");
        // This thread receives camera callbacks during recovery opens and is quit in finally,
        // including when the probe aborts.
        HandlerThread thread = new HandlerThread("ProbeCamThread");
        thread.start();
        Looper looper = thread.getLooper();
        Handler handler = new Handler(looper);
        ArrayList results = new ArrayList<>();
        Set known = loadHalCrashes(context);
        // A mutable copy of the stored blocklist; new crashes are added both here and to
        // preferences so later sizes in this run see them.
        Set blocked = new LinkedHashSet<>(known);
        long totalBytes = 0L;
        long flashBytes = 0L;
        try {
            int done = 0;
            // At most 32 diagnostic objects are kept across the whole run.
            int diagBudget = 32;
            for (Object lensObject : lenses) {
                LensInfo lens = (LensInfo) lensObject;
                String lensLabel = lens.label;
                // Candidate sizes are computed once per lens and reused for every codec.
                Iterable presets = supportedPresets(mgr, lens);
                ArrayList lensSizes = new ArrayList<>(CollectionUtils.collectionSizeOrDefault(presets));
                for (CapabilityPair preset : (Iterable<CapabilityPair>) presets) {
                    lensSizes.add((Size) preset.second);
                }
                for (Object codecObject : codecs) {
                    CodecSpec codec = (CodecSpec) codecObject;
                    // The per-codec filter keeps the lens's size order.
                    Transformer sizeFilter = sizeFilterFor(codec.mime);
                    ArrayList sizes = new ArrayList<>();
                    for (Object candidate : lensSizes) {
                        if ((Boolean) sizeFilter.transform(candidate)) {
                            sizes.add(candidate);
                        }
                    }
                    if (sizes.isEmpty()) {
                        host.postProgress(done, total, lensLabel + " " + codec.label);
                        // With no encodable size, a single failed result carries the first lens
                        // size, or 0x0 when the lens has none.
                        Size largest = (Size) CollectionUtils.firstOrNull(lensSizes);
                        int width = largest != null ? largest.getWidth() : 0;
                        int height = largest != null ? largest.getHeight() : 0;
                        List whys = DeviceCapabilityUtils.singletonListOf("NO_ENCODER_FOR_SIZE");
                        results.add(new EncoderProbeResult(codec.mime, codec.videoEncoder, codec.label, 0, width, height, 0, false, lens.facing, lens.physicalId, lensLabel, false, "NO_ENCODER_FOR_SIZE", 0,
                                null, whys, 92160));
                        Log.d(TAG, "Result: " + lensLabel + " " + codec.label + " -> no encoder for any recordable size");
                        done++;
                        continue;
                    }
                    // Reasons keep first-seen order and each appears once.
                    Collection whys = new LinkedHashSet<>();
                    JSONObject firstDiag = null;
                    Size lastSize = null;
                    JSONObject lastDiag = null;
                    // Every path through the size loop sets result before a continue or break, and
                    // the loop runs at least once, so result is non-null after it.
                    EncoderProbeResult result = null;
                    int attempts = 0;
                    for (Object sizeObject : sizes) {
                        Size size = (Size) sizeObject;
                        String sizeName = describeResolution(size.getWidth(), size.getHeight());
                        // Leaving the foreground aborts the whole probe; the exception passes the
                        // finally block, so nothing is stored for this run.
                        if (!host.isStillForeground()) {
                            Log.w(TAG, "app no longer in foreground; abandoning probe at " + lensLabel + " " + codec.label + " " + sizeName);
                            throw new ProbeAbortException();
                        }
                        // The encoder is chosen for this exact size; its bitrate ceiling is passed
                        // on and capped in runCodecTest.
                        MediaCodecInfo.VideoCapabilities capabilities = bestHwEncoder(codec.mime, size);
                        Integer maxBitrate = capabilities.getBitrateRange().getUpper();
                        int fps = pickFps(mgr, lens, size);
                        host.postProgress(done, total, lensLabel + " " + codec.label + " " + sizeName + " @" + fps + "fps");
                        // The key omits the codec, so a crash with one codec also skips that size
                        // for every other codec on the same lens.
                        String key = lensLabel + "|" + size.getWidth() + "x" + size.getHeight();
                        // A blocked size adds a reason and a placeholder result only when none
                        // exists yet; it does not count as an attempt.
                        if (blocked.contains(key)) {
                            Log.w(TAG, "Skipping known HAL-crasher " + lensLabel + " " + codec.label + " " + sizeName);
                            whys.add("KNOWN_HAL_CRASHER");
                            if (result == null) {
                                result = new EncoderProbeResult(codec.mime, codec.videoEncoder, codec.label, maxBitrate, size.getWidth(), size.getHeight(), fps, false, lens.facing, lens.physicalId, lensLabel, true,
                                        "KNOWN_HAL_CRASHER", 0, null, null, 122880);
                            }
                            continue;
                        }
                        Object before;
                        try {
                            // A failing characteristics query is taken as the camera provider
                            // being down before the attempt.
                            before = mgr.getCameraCharacteristics(lens.cameraId);
                        } catch (Throwable th) {
                            before = new Failure(th);
                        }
                        if (before instanceof Failure) {
                            Log.w(TAG, "camera provider already down before " + lensLabel + " " + codec.label + " " + sizeName + "; recovering first");
                            whys.add("PROVIDER_DOWN_BEFORE_ATTEMPT");
                            // Opening only tests whether the provider is back; the device is
                            // closed at once.
                            CameraDevice device = openCameraWithRetry(mgr, lens.cameraId, handler);
                            if (device != null) {
                                try {
                                    device.close();
                                } catch (Throwable th) {}
                            }
                            if (device == null) {
                                Log.e(TAG, "provider never returned; abandoning " + lensLabel + " " + codec.label);
                                if (result == null) {
                                    result = new EncoderProbeResult(codec.mime, codec.videoEncoder, codec.label, maxBitrate, size.getWidth(), size.getHeight(), fps, false, lens.facing, lens.physicalId, lensLabel, true,
                                            "PROVIDER_DOWN_BEFORE_ATTEMPT", 0, null, null, 122880);
                                }
                                // If the provider never returns, the remaining sizes for this
                                // codec are abandoned.
                                break;
                            }
                        }
                        // Only sizes actually tested are counted.
                        attempts++;
                        ProbeOutcome outcome = runCodecTest(context, mgr, lens, size, fps, codec, maxBitrate);
                        long bytes = outcome.bytes;
                        totalBytes += bytes;
                        // Bytes not kept in memory are counted as written to flash.
                        if (!outcome.inMemory) {
                            flashBytes += bytes;
                        }
                        boolean ok = outcome.ok;
                        Object after;
                        try {
                            after = mgr.getCameraCharacteristics(lens.cameraId);
                        } catch (Throwable th) {
                            after = new Failure(th);
                        }
                        boolean halCrash;
                        boolean recovered;
                        // The camera provider vanishing after an attempt means that size crashed the HAL.
                        if (after instanceof Failure) {
                            // The key is persisted first, so it survives even if the process dies
                            // during recovery.
                            recordHalCrash(context, key);
                            blocked.add(key);
                            Log.e(TAG, "HAL CRASH: " + lensLabel + " " + codec.label + " " + sizeName
                                    + " took down the camera provider; blocklisted, recovering");
                            CameraDevice device = openCameraWithRetry(mgr, lens.cameraId, handler);
                            if (device != null) {
                                try {
                                    device.close();
                                } catch (Throwable th) {}
                            }
                            // Whether the reopen succeeded decides below if smaller sizes are
                            // still tried.
                            recovered = device != null;
                            halCrash = true;
                        } else {
                            recovered = true;
                            halCrash = false;
                        }
                        // A pass without a crash replaces any earlier failure result and ends the
                        // size loop for this codec.
                        if (ok && !halCrash) {
                            result = new EncoderProbeResult(codec.mime, codec.videoEncoder, codec.label, maxBitrate, size.getWidth(), size.getHeight(), fps, true, lens.facing, lens.physicalId, lensLabel, false, null, attempts,
                                    size, CollectionUtils.toArrayList(whys), 71680);
                            Log.d(TAG, "Result: " + lensLabel + " " + codec.label + " " + sizeName + " @" + fps + "fps -> OK");
                            lastSize = size;
                            break;
                        }
                        // A crash overrides the outcome's own reason; a null reason adds nothing.
                        String why = halCrash ? "HAL_CRASH" : outcome.reason;
                        if (why != null) {
                            whys.add(why);
                        }
                        JSONObject diag = outcome.details;
                        if (diag != null) {
                            // The first diagnostic is kept, and later ones overwrite each other,
                            // so the first and most recent survive.
                            if (firstDiag == null) {
                                firstDiag = diag;
                            } else {
                                lastDiag = diag;
                            }
                        }
                        // The first failure's result is kept across later failures; only its
                        // attempt count, last size and reasons are updated at copy time.
                        if (result == null) {
                            result = new EncoderProbeResult(codec.mime, codec.videoEncoder, codec.label, maxBitrate, size.getWidth(), size.getHeight(), fps, false, lens.facing, lens.physicalId, lensLabel, halCrash, why, 0, null, null,
                                    122880);
                        }
                        Log.d(TAG, "Result: " + lensLabel + " " + codec.label + " " + sizeName + " @" + fps
                                + "fps -> " + (halCrash ? "HAL CRASH" : "FAIL") + "; trying a smaller size");
                        lastSize = size;
                        // After a crash with no recovery, no smaller size is tried.
                        if (halCrash && !recovered) {
                            break;
                        }
                    }
                    JSONObject[] diags = {firstDiag, lastDiag};
                    ArrayList collected = new ArrayList<>();
                    for (int i = 0; i < 2; i++) {
                        JSONObject diag = diags[i];
                        if (diag != null) {
                            collected.add(diag);
                        }
                    }
                    // Up to two diagnostics are kept, fewer when the run-wide budget is low; e.g.
                    // after 16 pairs that each kept two, the budget is 0 and later ones are
                    // dropped.
                    List diagnostics = CollectionUtils.take(collected, diagBudget);
                    if (diagnostics.size() < collected.size()) {
                        Log.w(TAG, "diag budget spent; dropping " + (collected.size() - diagnostics.size()) + " diagnostic(s) for "
                                + lensLabel + " " + codec.label);
                    }
                    diagBudget -= diagnostics.size();
                    // A success keeps its own fields plus diagnostics; a failure also gets the
                    // attempt count, the last size tried and all reasons.
                    results.add(result.ok ? EncoderProbeResult.copyWith(result, 0, 0, 0, 0, null, null, diagnostics, 65535)
                            : EncoderProbeResult.copyWith(result, 0, 0, 0, attempts, lastSize, CollectionUtils.toArrayList(whys), diagnostics, 8191));
                    done++;
                }
                // A lens without a recorded mode gets its plan healed once any ok result exists
                // for its label.
                if (lens.recordMode == null && !results.isEmpty()) {
                    for (Object item : results) {
                        EncoderProbeResult probed = (EncoderProbeResult) item;
                        if (DeviceCapabilityUtils.equalsNullable(probed.cameraId, lensLabel) && probed.ok) {
                            CameraLensPlanner.healPlan(context, lensLabel);
                            break;
                        }
                    }
                }
            }
        } finally {
            thread.quitSafely();
        }
        // Totals are integer-divided to MB, so under 1,000,000 bytes prints as 0.
        Log.i(TAG, "probe wrote and discarded " + totalBytes / 1000000L + " MB across all record attempts; " + flashBytes / 1000000L
                + " MB of that "
                + (flashBytes == 0L ? "touched the flash \u2014 every clip stayed in RAM" : "went to the flash and was deleted"));
        try {
            JSONArray array = new JSONArray();
            for (Object item : results) {
                array.put(((EncoderProbeResult) item).toJson());
            }
            // The parse cache is cleared before writing so the next loadResults parses the new
            // JSON.
            cachedResults = null;
            SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
            prefs.edit().putString(PREF_FINGERPRINT, Build.FINGERPRINT)
                    .putString(PREF_RESULTS, array.toString()).apply();
        } catch (Throwable th) {}
        writeCsv(context, results);
        // The BT.2020 probe keeps its own fingerprinted cache and may return without work.
        probeBt2020Hevc(context);
        Object tenBit;
        try {
            JSONObject report = TenBitProbe.probeDevice(context);
            // The 10-bit report is stored under its own fingerprint and JSON keys only if the
            // probe returns.
            context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putString("tenbit_fp", Build.FINGERPRINT)
                    .putString("tenbit_json_v1", report.toString()).apply();
            tenBit = CameraReport.kindFour;
        } catch (Throwable th) {
            tenBit = new Failure(th);
        }
        Throwable tenBitError = Results.exceptionOrNull(tenBit);
        if (tenBitError != null) {
            // 10-bit and RAW probe failures are only logged, so one failing does not stop the
            // other or the final UI task.
            Log.w(TAG, "10-bit encode probe threw", tenBitError);
        }
        Object raw;
        try {
            DeviceInfo.probeRawStreams(context);
            raw = CameraReport.kindFour;
        } catch (Throwable th) {
            raw = new Failure(th);
        }
        Throwable rawError = Results.exceptionOrNull(raw);
        if (rawError != null) {
            Log.w(TAG, "RAW stream probe threw", rawError);
        }
        MainActivity activity = host.activity;
        // The closing task runs on the UI thread, since this method itself runs off it.
        activity.runOnUiThread(new CameraBenchTask(activity, 10));
    }
}
