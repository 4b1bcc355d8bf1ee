/*
 * Static helpers for a camera benchmark app: TextView baseline and line-height adjustments,
 * parent-activity navigation intents, camera probes that measure encoder startup and sustained RAW
 * streaming, storage of results in SharedPreferences keyed by the build fingerprint, and report
 * upload with a SHA-256 proof-of-work stamp. The RAW probe runs probeRawStreams, then
 * probeRawStream for each lens, then probeRawSession, and ends in finishRawProbe. The startup ramp
 * runs runStartupRamp, which calls trialCleanup after each trial, and loadStartupRamp reads its
 * saved summary back. Uploads run submitReport, which calls getUploadToken, mintStamp, postUpload,
 * parseRetryBits and parseUploadResponse in that order. The only state shared between calls is a
 * set of static reflection caches, used by isTraceEnabled and flushThemedResourceCache.
 */
package unnamed;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.ImageFormat;
import android.graphics.Typeface;
import android.graphics.text.LineBreaker;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraDevice;
import android.hardware.camera2.CameraManager;
import android.hardware.camera2.CaptureRequest;
import android.hardware.camera2.params.StreamConfigurationMap;
import android.media.Image;
import android.media.ImageReader;
import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.StatFs;
import android.os.SystemClock;
import android.os.Trace;
import android.text.TextDirectionHeuristic;
import android.text.TextDirectionHeuristics;
import android.text.TextPaint;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.util.LongSparseArray;
import android.util.Range;
import android.util.Size;
import android.util.TypedValue;
import android.view.ActionMode;
import android.view.Surface;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.MappedByteBuffer;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;
import java.util.concurrent.atomic.AtomicReference;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.alrevo.camerabench.R;

/**
 * Abstract base whose only abstract members are the two Typeface factories; every other member is
 * a static helper, and the Resettable hooks do nothing.
 */
public abstract class DeviceInfo implements Resettable {
    public static Field cachedField;
    public static boolean cachedFieldFetched;
    /**
     * Result of the one-time class lookup in flushThemedResourceCache; it stays null when the
     * class is absent, and classLookupDone stops the lookup from being retried.
     */
    public static Class themedCacheClass;
    public static boolean classLookupDone;
    /**
     * Field handle that flushThemedResourceCache clears through; fieldLookupDone is set after the
     * first attempt, whether or not it succeeded, so a missing field is looked up only once.
     */
    public static Field unthemedEntriesField;
    public static boolean fieldLookupDone;
    public static Field otherCachedField;
    public static boolean otherCachedFieldFetched;
    public static Set cachedSet;
    public static CapabilityPair cachedPair;
    /**
     * Value read from Trace.TRACE_TAG_APP on the reflective path of isTraceEnabled, filled in at
     * the same time as isTagEnabledMethod.
     */
    public static long traceTag;
    /**
     * While this is null, isTraceEnabled first tries the public Trace.isEnabled and falls back to
     * reflection only when that method or class is missing; once set, every later call goes
     * straight to reflection.
     */
    public static Method isTagEnabledMethod;

    public DeviceInfo() {
        new ConcurrentHashMap<>();
    }

    public DeviceInfo(int ignored) {
    }

    /**
     * The raw resource is first copied into a temp file, because Typeface.createFromFile takes a
     * path; the result is null when no temp file can be made, when the copy reports false, or when
     * loading throws a RuntimeException.
     */
    public Typeface createFromResourceFile(Context context, Resources resources, int id, String file, int style) {
        File tmpFile = LensProbeCompat.createTempFontFile(context);
        if (tmpFile == null) {
            return null;
        }

        try {
            if (LensProbeCompat.copyRawResourceToFile(tmpFile, resources, id)) {
                return Typeface.createFromFile(tmpFile.getPath());
            }
            return null;
        } catch (RuntimeException e) {
            return null;
        } finally {
            // The temp file is deleted on every path, after the typeface has already been built
            // from it.
            tmpFile.delete();
        }
    }

    public abstract Typeface createFromFontInfo(Context context, FontVariant[] entries, int style);

    public abstract Typeface createFromResources(Context context,
                                                  FontFamilyFonts family,
                                                  Resources resources,
                                                  int style);

    /**
     * Both Resettable hooks are no-ops in this class.
     */
    @Override
    public void reset() { }

    @Override
    public void release() { }

    /**
     * Negative heights throw. Below API 28 the first baseline is placed through top padding:
     * padding = wanted height + font top (or ascent when font padding is off), and that metric is
     * negative. For example, wanted 40 with top -30 gives top padding 10. When the wanted height
     * is not larger than the metric's magnitude, the padding is left as it is.
     */
    public static void setFirstBaselineToTop(TextView textView, int firstBaselineToTopHeight) {
        if (firstBaselineToTopHeight < 0) {
            throw new IllegalArgumentException();
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            TextCompatApi28.setFirstBaselineToTopHeight(textView, firstBaselineToTopHeight);
        } else {
            int fontMetricsTop =
                    textView.getIncludeFontPadding()
                            ? textView.getPaint().getFontMetricsInt().top
                            : textView.getPaint().getFontMetricsInt().ascent;

            if (firstBaselineToTopHeight > Math.abs(fontMetricsTop)) {
                textView.setPadding(
                        textView.getPaddingLeft(),
                        firstBaselineToTopHeight + fontMetricsTop,
                        textView.getPaddingRight(),
                        textView.getPaddingBottom());
            }
        }
    }

    /**
     * Mirrors setFirstBaselineToTop for the bottom edge, on every API level; bottom and descent
     * are positive, so padding = wanted - metric, for example 30 - 8 = 22.
     */
    public static void setLastBaselineToBottom(TextView textView, int lastBaselineToBottomHeight) {
        if (lastBaselineToBottomHeight < 0) {
            throw new IllegalArgumentException();
        }

        int fontMetricsBottom =
                textView.getIncludeFontPadding()
                        ? textView.getPaint().getFontMetricsInt().bottom
                        : textView.getPaint().getFontMetricsInt().descent;

        if (lastBaselineToBottomHeight > Math.abs(fontMetricsBottom)) {
            textView.setPadding(
                    textView.getPaddingLeft(),
                    textView.getPaddingTop(),
                    textView.getPaddingRight(),
                    lastBaselineToBottomHeight - fontMetricsBottom);
        }
    }

    /**
     * The gap between the wanted line height and the paint's natural line height is added as extra
     * spacing with multiplier 1; for example 24 wanted against 19 natural adds 5 px, and equal
     * values leave spacing untouched.
     */
    public static void setLineHeightPx(TextView textView, int lineHeight) {
        if (lineHeight < 0) {
            throw new IllegalArgumentException();
        }

        int fontMetricsTextViewLineHeight = textView.getPaint().getFontMetricsInt(null);

        if (lineHeight != fontMetricsTextViewLineHeight) {
            textView.setLineSpacing(lineHeight - fontMetricsTextViewLineHeight, 1f /* mult */);
        }
    }

    /**
     * Resolution order is the activity's own getParentActivityIntent, then manifest data read
     * through getParentActivityName. A parent that itself declares no parent gets a
     * makeMainActivity intent; otherwise the intent only names the component.
     */
    public static Intent getParentActivityIntent(BaseActivity sourceActivity) {
        Intent result;
        // First try Activity's meta-data
        result = sourceActivity.getParentActivityIntent();
        if (result != null) {
            return result;
        }

        // Second try Intent explicit application metadata
        String parentName;
        try {
            parentName = getParentActivityName(
                    sourceActivity,
                    sourceActivity.getComponentName());
        } catch (PackageManager.NameNotFoundException e) {
            // The caller's own component missing from the package manager is turned into an
            // argument error, unlike a bad parent name further down, which only logs.
            throw new IllegalArgumentException(e);
        }
        if (parentName == null) {
            return null;
        }

        final ComponentName target = new ComponentName(sourceActivity, parentName);

        // The second lookup checks whether the parent declares its own parent, which decides
        // between the two intent forms below.
        try {
            if (getParentActivityName(sourceActivity, target) == null) {
                return Intent.makeMainActivity(target);
            }
            return new Intent().setComponent(target);
        } catch (PackageManager.NameNotFoundException e) {
            Log.e("NavUtils", "getParentActivityIntent: bad parentActivityName '"
                    + parentName + "' in manifest");
            return null;
        }
    }

    /**
     * Same two-step resolution as getParentActivityIntent, but for any target component; the
     * parent is built in the target's package, and NameNotFoundException reaches the caller.
     */
    public static Intent getParentIntentFor(BaseActivity baseActivity, ComponentName target) throws PackageManager.NameNotFoundException {
        String parentActivityName = getParentActivityName(baseActivity, target);
        if (parentActivityName == null) {
            return null;
        }

        final ComponentName parentComponentName = new ComponentName(target.getPackageName(), parentActivityName);

        parentActivityName = getParentActivityName(baseActivity, parentComponentName);
        Intent result;
        if (parentActivityName == null) {
            result = Intent.makeMainActivity(parentComponentName);
        } else {
            result = new Intent().setComponent(parentComponentName);
        }
        return result;

    }

    /**
     * Query flags differ by SDK level. The platform's parentActivityName attribute takes priority
     * over the support meta-data key, and null comes back when neither is present.
     */
    public static String getParentActivityName(Context context, ComponentName target) throws PackageManager.NameNotFoundException {
        final PackageManager pm = context.getPackageManager();
        int sdk = Build.VERSION.SDK_INT;
        int flags = sdk >= 29 ? 269222528 : sdk >= 24 ? 787072 : 640;
        final ActivityInfo info = pm.getActivityInfo(target, flags);
        if (info.parentActivityName != null) {
            return info.parentActivityName;
        }
        if (info.metaData == null) {
            return null;
        }
        String parentActivity = info.metaData.getString("android.support.PARENT_ACTIVITY");
        if (parentActivity == null) {
            return null;
        }
        // Relative names are prefixed with the calling context's package, so ".Settings" becomes
        // the package name followed by ".Settings".
        if (parentActivity.charAt(0) == '.') {
            parentActivity = context.getPackageName() + parentActivity;
        }
        return parentActivity;
    }

    /**
     * API 28 and above delegates to TextCompatApi28; older levels rebuild the parameters from a
     * copy of the view's paint, its break strategy and its hyphenation frequency (simple and none
     * below API 23), plus a direction heuristic.
     */
    public static TextDirectionParams createTextDirectionParams(AppTextView layout) {
        if (Build.VERSION.SDK_INT >= 28) {
            return new TextDirectionParams(TextCompatApi28.getTextMetricsParams(layout));
        }

        // A copy is taken so that the returned parameters do not share the view's live paint.
        TextPaint textPaint = new TextPaint(layout.getPaint());

        final int hyphenationFrequency;
        final int breakStrategy;

        breakStrategy = Build.VERSION.SDK_INT >= 23 ? TextCompatApi23.getBreakStrategy(layout)
                : LineBreaker.BREAK_STRATEGY_SIMPLE;

        hyphenationFrequency = Build.VERSION.SDK_INT >= 23 ? TextCompatApi23.getHyphenationFrequency(layout)
                : LineBreaker.HYPHENATION_FREQUENCY_NONE;

        TextDirectionHeuristic textDirectionHeuristic;
        // Password fields are laid out left to right whatever the locale or layout direction.
        if (layout.getTransformationMethod() instanceof PasswordTransformationMethod) {
            textDirectionHeuristic = TextDirectionHeuristics.LTR;
        } else if (Build.VERSION.SDK_INT >= 28 && (layout.getInputType() & EditorInfo.TYPE_MASK_CLASS)
                == EditorInfo.TYPE_CLASS_PHONE) {
            // Phone numbers follow the direction of the locale's digits.
            int defaultLayoutStrongDirection = Character.getDirectionality(
                    TextCompatApi28.sampleText(LocaleHelper.firstLocale(layout.getTextLocale()))[0]
                            .codePointAt(0));

            textDirectionHeuristic =
                    defaultLayoutStrongDirection != Character.DIRECTIONALITY_RIGHT_TO_LEFT
                            && defaultLayoutStrongDirection != Character.DIRECTIONALITY_RIGHT_TO_LEFT_ARABIC
                            ? TextDirectionHeuristics.LTR
                            : TextDirectionHeuristics.RTL;
        } else {
            boolean defaultIsRtl = (layout.getLayoutDirection() == View.LAYOUT_DIRECTION_RTL);
            switch (layout.getTextDirection()) {
                case View.TEXT_DIRECTION_FIRST_STRONG_LTR:
                    textDirectionHeuristic = TextDirectionHeuristics.FIRSTSTRONG_LTR;
                    break;
                case View.TEXT_DIRECTION_FIRST_STRONG_RTL:
                    textDirectionHeuristic = TextDirectionHeuristics.FIRSTSTRONG_RTL;
                    break;
                case View.TEXT_DIRECTION_LTR:
                    textDirectionHeuristic = TextDirectionHeuristics.LTR;
                    break;
                case View.TEXT_DIRECTION_RTL:
                    textDirectionHeuristic = TextDirectionHeuristics.RTL;
                    break;
                case View.TEXT_DIRECTION_LOCALE:
                    textDirectionHeuristic = TextDirectionHeuristics.LOCALE;
                    break;
                case View.TEXT_DIRECTION_ANY_RTL:
                    textDirectionHeuristic = TextDirectionHeuristics.ANYRTL_LTR;
                    break;
                // Inherit and any unrecognised value fall back to first-strong detection,
                // defaulting to RTL only when the view's layout direction is RTL.
                case View.TEXT_DIRECTION_INHERIT:
                default:
                    textDirectionHeuristic =
                            defaultIsRtl ? TextDirectionHeuristics.FIRSTSTRONG_RTL
                                    : TextDirectionHeuristics.FIRSTSTRONG_LTR;
                    break;
            }
        }

        return new TextDirectionParams(textPaint, textDirectionHeuristic,
                breakStrategy, hyphenationFrequency);
    }

    /**
     * Maps an upload reply to an ApiError subtype. A body that is not a JSON object becomes a
     * plain message whatever the status, even 200.
     */
    public static ApiError parseUploadResponse(int status, String body, String retryAfter) {
        Object parsed;
        try {
            parsed = new JSONObject(body);
        } catch (Throwable t) {
            parsed = new Failure(t);
        }
        JSONObject json = (JSONObject) (parsed instanceof Failure ? null : parsed);
        if (json == null) {
            return new ApiErrorMessage("HTTP " + status + ", unreadable reply");
        }

        switch (status) {
            // Success needs a non-empty "url"; "duplicate" defaults to false and "remaining" to -1
            // when absent.
            case 200:
            case 201:
                String url = json.optString("url");
                if (url.length() == 0) {
                    return new ApiErrorMessage("HTTP " + status + " without a url");
                }
                return new UploadAccepted(url,
                        json.optBoolean("duplicate", false),
                        json.optInt("remaining", -1));
            // Rate limiting prefers the body's "retry_after", then the Retry-After header parsed
            // as an integer, then 0; for example header "30" with no body field gives 30. "scope"
            // defaults to "ip".
            case 429:
                int retrySeconds = 0;
                if (retryAfter != null) {
                    Integer intOrNull = StringHelpers.parseIntOrNull(retryAfter);
                    if (intOrNull != null) {
                        retrySeconds = intOrNull;
                    }
                }
                int retryAfterSeconds = json.optInt("retry_after", retrySeconds);
                return new RateLimited(json.optString("scope", "ip"), retryAfterSeconds);
            // For other statuses the message comes from "detail", then "error", then the text
            // "HTTP " followed by the status.
            default:
                String detail = json.optString("detail");
                if (detail.length() == 0) {
                    detail = json.optString("error");
                }
                if (detail.length() == 0) {
                    detail = StringHelpers.concat("HTTP ", status);
                }
                return new ApiErrorStatus(detail, status);
        }
    }

    public static boolean isTraceEnabled() {
        try {
            // On platforms that support it, use android.os.Trace.isEnabled()
            if (isTagEnabledMethod == null) {
                return Trace.isEnabled();
            }
        } catch (NoSuchMethodError | NoClassDefFoundError e) {
            // Fall back to reflection below
        }

        // Otherwise call android.os.Trace.isTagEnabled() reflectively
        boolean trace = false;
        try {
            if (isTagEnabledMethod == null) {
                Field traceTagAppField = Trace.class.getField("TRACE_TAG_APP");
                traceTag = traceTagAppField.getLong(null);
                Method method = Trace.class.getMethod("isTagEnabled", long.class);
                isTagEnabledMethod = method;
            }
            // Passes the cached TRACE_TAG_APP value; the Boolean result is unboxed into the return
            // value.
            trace = (Boolean) isTagEnabledMethod.invoke(null, traceTag);
        } catch (Exception e) {
            // Exceptions thrown by isTagEnabled itself reach the caller, unwrapped if they are
            // runtime exceptions and wrapped otherwise; failures of the reflective lookup only log
            // and leave the result false.
            if (e instanceof InvocationTargetException) {
                Throwable cause = e.getCause();
                if (cause instanceof RuntimeException) {
                    throw (RuntimeException) cause;
                }
                throw new RuntimeException(cause);
            } else {
                Log.v("Trace", "Unable to call isTagEnabled via reflection", e);
            }
        }
        return trace;
    }

    /**
     * Scales the overlay's own alpha before blending it with base; for example overlay alpha 200
     * with factor 0.5 becomes 100.
     */
    public static int withScaledAlpha(int base, int overlay, float alphaFactor) {
        return ColorMath.blend(
                ColorMath.withAlpha(overlay, Math.round(Color.alpha(overlay) * alphaFactor)),
                base);
    }

    /**
     * Returns a positive top-level "width"; otherwise the first trial's "width", even when that is
     * zero or missing; otherwise 0.
     */
    public static int widthOf(JSONObject j) {
        int width0 = j.optInt("width", 0);
        Integer w = width0 > 0 ? Integer.valueOf(width0) : null;
        if (w != null) return w;
        JSONArray trials = j.optJSONArray("trials");
        if (trials != null) {
            JSONObject t = trials.optJSONObject(0);
            if (t != null) return t.optInt("width", 0);
        }
        return 0;
    }

    /**
     * Reads thermal_benchmark.json from the app's files directory; a missing or unparsable file
     * gives null.
     */
    public static JSONObject loadThermalReport(Context ctx) {
        try {
            File file = new File(ctx.getFilesDir(), "thermal_benchmark.json");
            if (!file.exists()) return null;
            Object parsed;
            try {
                parsed = new JSONObject(DeviceCapabilityUtils.readFileText(file));
            } catch (Throwable t) {
                parsed = new Failure(t);
            }
            JSONObject r = (JSONObject) (parsed instanceof Failure ? null : parsed);
            if (r == null) return null;
            // A single report that has "trials" at the top is wrapped under its codec name ("?"
            // when absent), so the code below always sees a map of reports.
            if (r.has("trials")) {
                r = new JSONObject().put(r.optString("codec", "?"), r);
            }
            // Older reports keyed only by codec are re-keyed as codec@WxH.
            for (Iterator keys = ((SingleUseSequence) FetchUtils.asSequence(r.keys())).iterator(); keys.hasNext();) {
                // One key without a size qualifier is enough to rebuild the whole map; when every
                // key is qualified, the map is returned unchanged.
                String firstKey = (String) keys.next();
                if (!StringHelpers.isSizeQualifiedKey(firstKey)) {
                    JSONObject result = new JSONObject();
                    // Size-qualified entries are copied first so that they win over legacy entries
                    // that convert to the same key.
                    for (String key : (List<String>) FetchUtils.toList(FetchUtils.asSequence(r.keys()))) {
                        if (StringHelpers.isSizeQualifiedKey(key)) {
                            JSONObject val = r.optJSONObject(key);
                            if (val != null) result.put(key, val);
                        }
                    }
                    for (String key : (List<String>) FetchUtils.toList(FetchUtils.asSequence(r.keys()))) {
                        if (StringHelpers.isSizeQualifiedKey(key)) continue;
                        JSONObject val = r.optJSONObject(key);
                        if (val == null) continue;
                        String codecName = val.optString("codec", "");
                        if (codecName.length() == 0) codecName = key;
                        // For example codec "HEVC" with width 3840 and height 2160 becomes
                        // "HEVC@3840x2160"; an entry without "codec" uses its own key as the codec
                        // part.
                        String compoundKey = codecName + "@" + widthOf(val) + "x" + heightOf(val);
                        if (!result.has(compoundKey)) result.put(compoundKey, val);
                    }
                    return result;
                }
            }
            return r;
        } catch (Throwable t) {
            // Failures outside JSON parsing, such as errors while reading the file, are rethrown
            // without being wrapped.
            throw rethrowUnchecked(t);
        }
    }

    /**
     * Measures how quickly a hardware encoder starts producing output when fed straight from the
     * camera, over three trials, and returns their summary, or null when no configuration or
     * encoder fits or every trial fails.
     */
    public static TrialSummary runStartupRamp(Context ctx, CameraManager mgr, RearLens cfg) throws CameraAccessException, InterruptedException, JSONException {
        // The recording configuration is chosen for a 3840x2160 target, using saved codec probe
        // results only while CodecProbe reports its cache as valid.
        VideoProfile preview = RecordingConfigs.pick(mgr, cfg,
                CodecProbe.isCacheValid(ctx) ? CodecProbe.loadResults(ctx) : null, 3840, 2160);
        if (preview == null) {
            Log.w("StartupRamp", "no suitable recording config");
            return null;
        }
        Size size = preview.resolution;
        // Codecs are tried in the order AV1, HEVC, AVC; the first with a hardware encoder for the
        // chosen size wins, and it runs at that encoder's maximum bitrate.
        Iterator iterator = CollectionUtils.listOf(new CapabilityPair[]{
                new CapabilityPair("video/av01", "AV1"),
                new CapabilityPair("video/hevc", "HEVC"),
                new CapabilityPair("video/avc", "AVC")
        }).iterator();
        Triple codecPick = null;
        while (iterator.hasNext()) {
            CapabilityPair pair = (CapabilityPair) iterator.next();
            String pairMime = (String) pair.first;
            String pairName = (String) pair.second;
            MediaCodecInfo.VideoCapabilities caps = CodecProbe.bestHwEncoder(pairMime, size);
            // Yield (mime, name, bitrate) if caps != null
            if (caps != null) {
                Comparable upper = caps.getBitrateRange().getUpper();
                codecPick = new Triple(pairMime, pairName, ((Number) upper).intValue());
                break;
            }
        }
        if (codecPick == null) {
            Log.w("StartupRamp", "no hw encoder for " + preview.resolution);
            return null;
        }
        String mime = (String) codecPick.first;
        String codecName = (String) codecPick.second;
        int bitrate = (Integer) codecPick.third;
        int fps = 30;
        Log.i("StartupRamp", "ramp cfg cam=" + preview.mimeType
                + " phys=" + preview.profile + " " + preview.resolution + " " + codecName + ", 3 trials");
        ArrayList<TrialResult> trials = new ArrayList<>();
        // Trials are numbered 1 to 3. Each builds its own handler threads, encoder, camera device
        // and session, so a failure at any stage cleans up whatever exists and moves on to the
        // next trial.
        for (int trial = 1; trial < 4; trial++) {
            AtomicInteger frameCount = new AtomicInteger(0);
            AtomicInteger encodedCount = new AtomicInteger(0);
            AtomicLong firstFrameTime = new AtomicLong(0L);
            AtomicLong encodedTimeNs = new AtomicLong(0L);
            CountDownLatch codecStarted = new CountDownLatch(1);
            HandlerThread codecThread = new HandlerThread("RampCodec");
            codecThread.start();
            Looper codecLooper = codecThread.getLooper();
            Handler codecHandler = new Handler(codecLooper);
            MediaCodec codec;
            try {
                codec = MediaCodec.createEncoderByType(mime);
            } catch (Throwable t) {
                codec = null;
            }
            if (codec == null) {
                codecThread.quitSafely();
                Log.w("StartupRamp", "trial " + trial + " failed");
                continue;
            }

            MediaFormat format = MediaFormat.createVideoFormat(mime, preview.resolution.getWidth(), preview.resolution.getHeight());
            format.setInteger("color-format", 0x7f000789);
            format.setInteger("bitrate", bitrate);
            format.setInteger("frame-rate", fps);
            // One key frame per second at the fixed 30 fps.
            format.setInteger("i-frame-interval", 1);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                format.setInteger("operating-rate", fps);
            }
            // The asynchronous callback is registered before configure, and its events arrive on
            // codecHandler's thread; it fills encodedTimeNs and encodedCount and counts down
            // codecStarted.
            CodecProbe.setCodecCallback(codec, new RampEncoderCallback(encodedTimeNs, encodedCount, codecStarted), codecHandler);
            Surface codecSurface;
            try {
                codec.configure(format, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
                // The input surface is created between configure and start; MediaCodec does not
                // allow it at any other point.
                codecSurface = codec.createInputSurface();
                codec.start();
            } catch (Throwable t) {
                Log.w("StartupRamp", "encoder setup failed", t);
                try { codec.release(); } catch (Throwable ignored) { }
                codecThread.quitSafely();
                Log.w("StartupRamp", "trial " + trial + " failed");
                continue;
            }

            // Open camera on dedicated thread
            HandlerThread camThread = new HandlerThread("RampCamera");
            camThread.start();
            Looper camLooper = camThread.getLooper();
            Handler camHandler = new Handler(camLooper);
            CountDownLatch openLatch = new CountDownLatch(1);
            CountDownLatch closeLatch = new CountDownLatch(1);
            AtomicBoolean cancelled = new AtomicBoolean(false);
            // cam device holder slot
            Holder devRef = new Holder(0);
            try {
                // The camera id passed to openCamera is the value held in preview.mimeType.
                mgr.openCamera(preview.mimeType, new StartupStateCallback(cancelled, devRef, openLatch, closeLatch), camHandler);
            } catch (Throwable t) {
                Log.w("StartupRamp", "openCamera failed", t);
                trialCleanup(encodedTimeNs, codecStarted, codecThread, camThread, codec, codecSurface, null, null, null, null);
                Log.w("StartupRamp", "trial " + trial + " failed");
                continue;
            }
            // The open waits at most 5 s. On timeout, or when no device was published, the
            // cancelled flag shared with StartupStateCallback is set before cleanup.
            if (!openLatch.await(5L, TimeUnit.SECONDS) || devRef.value == null) {
                cancelled.set(true);
                Log.w("StartupRamp", "timeout opening camera");
                trialCleanup(encodedTimeNs, codecStarted, codecThread, camThread, codec, codecSurface, null, null, null, null);
                Log.w("StartupRamp", "trial " + trial + " failed");
                continue;
            }
            CameraDevice camDevice = (CameraDevice) devRef.value;
            // next cfg session
            CountDownLatch configureLatch = new CountDownLatch(1);
            CountDownLatch sessionCloseLatch = new CountDownLatch(1);
            Holder sessionRef = new Holder(0);
            SessionStateCallback sessionCallback = new SessionStateCallback(sessionRef, configureLatch, sessionCloseLatch, 5);
            // The session's only output is the encoder's input surface, and preview.profile is
            // passed as the physical camera argument.
            DeviceCapabilityUtils.createSingleSessionCompat(camDevice, codecSurface, preview.profile, camHandler, sessionCallback);
            if (!configureLatch.await(5L, TimeUnit.SECONDS) || sessionRef.value == null) {
                Log.w("StartupRamp", "failed to configure session");
                trialCleanup(encodedTimeNs, codecStarted, codecThread, camThread, codec, codecSurface, camDevice, null, closeLatch, null);
                Log.w("StartupRamp", "trial " + trial + " failed");
                continue;
            }
            CameraCaptureSession sess = (CameraCaptureSession) sessionRef.value;
            CaptureRequest.Builder reqBuilder = camDevice.createCaptureRequest(CameraDevice.TEMPLATE_RECORD);
            reqBuilder.addTarget(codecSurface);
            reqBuilder.set(CaptureRequest.CONTROL_MODE, 1);
            reqBuilder.set(CaptureRequest.CONTROL_AE_MODE, 1);
            reqBuilder.set(CaptureRequest.CONTROL_AE_TARGET_FPS_RANGE, preview.fpsRange);
            reqBuilder.set(CaptureRequest.NOISE_REDUCTION_MODE, 0);
            reqBuilder.set(CaptureRequest.EDGE_MODE, 0);
            reqBuilder.set(CaptureRequest.SHADING_MODE, 0);
            Object setResult;
            try {
                // CaptureCallbackRouter is given firstFrameTime and frameCount, which feed the
                // latency and drop numbers below.
                setResult = sess.setRepeatingRequest(reqBuilder.build(),
                        new CaptureCallbackRouter(firstFrameTime, 2, frameCount), camHandler);
            } catch (Throwable t) {
                setResult = new Failure(t);
            }
            Throwable setErr = Results.exceptionOrNull(setResult);
            if (setErr != null) {
                Log.w("StartupRamp", "setRepeatingRequest failed", setErr);
                trialCleanup(encodedTimeNs, codecStarted, codecThread, camThread, codec, codecSurface, camDevice, sess, closeLatch, sessionCloseLatch);
                Log.w("StartupRamp", "trial " + trial + " failed");
                continue;
            }

            // Frames flow for 3 s; cleanup runs before the counters are read so that they no
            // longer change.
            Thread.sleep(3000L);
            trialCleanup(encodedTimeNs, codecStarted, codecThread, camThread, codec, codecSurface, camDevice, sess, closeLatch, sessionCloseLatch);
            int cameraCount = frameCount.get();
            int encodedCountVal = encodedCount.get();
            // A trial counts as failed when the camera delivered nothing or no encoded output time
            // was recorded.
            if (cameraCount == 0 || encodedTimeNs.get() == 0L) {
                Log.w("StartupRamp", "trial produced no frames (cam="
                        + cameraCount + " enc=" + encodedCountVal + ")");
                Log.w("StartupRamp", "trial " + trial + " failed");
                continue;
            }

            // Dropped frames are camera frames minus encoded frames; for example 90 and 84 give 6,
            // and a negative result is clamped to 0.
            int drop = cameraCount - encodedCountVal;
            if (drop < 0) {
                drop = 0;
            }
            // Nanoseconds are converted to milliseconds, so a difference of 250,000,000 ns gives
            // 250 ms; a negative difference is clamped to 0.
            long latency = (encodedTimeNs.get() - firstFrameTime.get()) / 1000000L;
            if (latency < 0L) {
                latency = 0L;
            }
            TrialResult trialResult = new TrialResult(drop, latency);
            trials.add(trialResult);
            Log.i("StartupRamp", "ramp trial " + trial + ": dropped=" + trialResult.droppedFrames
                    + " frames, first encoded frame after " + trialResult.latencyMs + "ms");
            // Pause between trials before the next camera open.
            Thread.sleep(400L);
        }
        if (trials.isEmpty()) {
            Log.w("StartupRamp", "all ramp trials failed");
            return null;
        }

        int width = preview.resolution.getWidth();
        int height = preview.resolution.getHeight();
        String summaryCodecName = (String) codecPick.second;
        // Failed trials are the three attempts minus those that produced a result.
        int failed = 3 - trials.size();
        TrialSummary summary = new TrialSummary(trials, width, height, fps, summaryCodecName, failed);
        Size sz = preview.resolution;
        String droppedList = CollectionUtils.joinToString(trials, " / ", new FormatDescriber(23), 30);
        int medianDrop = summary.medianDroppedFrames();
        String latencyList = CollectionUtils.joinToString(trials, " / ", new FormatDescriber(22), 30);
        long medianLatency = summary.medianLatencyMs();
        Log.i("StartupRamp",
                "ramp result (" + sz + " " + codecName
                        + "): dropped " + droppedList
                        + " (median " + medianDrop
                        + "), latency " + latencyList
                        + "ms (median " + medianLatency + "ms)");
        // The build fingerprint is stored with the summary so that loadStartupRamp ignores results
        // recorded on a different build.
        SharedPreferences prefs = ctx.getSharedPreferences("startup_ramp", Context.MODE_PRIVATE);
        prefs.edit().putString("fingerprint", Build.FINGERPRINT)
                .putString("ramp_v2", summary.toJson().toString())
                .apply();
        return summary;
    }

    /**
     * Tears down one ramp trial in producer-before-consumer order: the camera stops feeding the
     * encoder surface before the encoder is stopped and released. Any argument after inputSurface
     * may be null, depending on how far the trial got.
     */
    public static final void trialCleanup(
            AtomicLong encodedNs,
            CountDownLatch codecStarted,
            HandlerThread codecThread,
            HandlerThread camThread,
            MediaCodec codec,
            Surface inputSurface,
            CameraDevice camDevice,
            CameraCaptureSession capSession,
            CountDownLatch camClosed,
            CountDownLatch sessClosed
    ) throws InterruptedException {
        if (capSession != null) {
            try { capSession.stopRepeating(); } catch (Throwable ignored) { }
        }
        // End of stream is signalled only when some encoded output was seen; the method then waits
        // up to 3 s on the latch held by RampEncoderCallback.
        long long0 = encodedNs.get();
        if (long0 != 0L) {
            try { codec.signalEndOfInputStream(); } catch (Throwable ignored) { }
            codecStarted.await(3L, TimeUnit.SECONDS);
        }
        if (capSession != null) {
            capSession.close();
        }
        // Every close wait is bounded at 2 s, and a timeout is ignored so that teardown continues.
        if (sessClosed != null) {
            sessClosed.await(2L, TimeUnit.SECONDS);
        }
        if (camDevice != null) {
            camDevice.close();
        }
        if (camClosed != null) {
            camClosed.await(2L, TimeUnit.SECONDS);
        }

        // Stop/release on a separate thread so a stuck codec cannot block us.
        CountDownLatch releaseDone = new CountDownLatch(1);
        Thread t = new Thread(new CodecReleaseTask(releaseDone, codec, 1), "RampCodecRelease");
        t.start();
        if (!releaseDone.await(3L, TimeUnit.SECONDS)) {
            Log.w("StartupRamp", "codec stop/release timed out; abandoning it");
        }
        // The surface is released after the codec. quitSafely lets the handler threads deliver
        // messages already queued before they stop.
        try { inputSurface.release(); } catch (Throwable ignored) { }
        codecThread.quitSafely();
        camThread.quitSafely();
    }

    /** Finds a counter whose SHA-256 stamp has at least {@code bits} leading zero bits. */
    public static String mintStamp(int bits, String token, String body) throws NoSuchAlgorithmException {
        // Start time, used only for the log line.
        long started = SystemClock.elapsedRealtime();
        // Only difficulties from 1 to 22 are minted.
        if (1 <= bits && bits < 23) {
            // The epoch is wall-clock seconds in 600-second buckets, for example 1,200 s gives 2,
            // so a stamp is tied to one ten-minute window.
            long epoch = (System.currentTimeMillis() / 1000L) / 600L;
            // The hashed text is "cb1|token|body|epoch|" followed by the decimal counter.
            String prefix = "cb1|" + token + "|" + body + "|" + epoch + "|";
            MessageDigest md = MessageDigest.getInstance("SHA-256");
            long counter = 0;
            while (true) {
                md.reset();
                byte[] digest = md.digest((prefix + counter).getBytes(AppCharsets.UTF_8));
                // Counts leading zero bits: each zero byte adds 8, and the first nonzero byte adds
                // its own leading zeros (numberOfLeadingZeros on an int minus 24). For example
                // 0x00 then 0x1F gives 8 + 3 = 11.
                int count = 0;
                for (byte b : digest) {
                    int x = b & 0xFF;
                    if (x == 0) {
                        count += 8;
                    } else {
                        count += Integer.numberOfLeadingZeros(x) - 24;
                        break;
                    }
                }
                // On average about 2^bits hashes are needed; at the default 19 bits that is about
                // 524,288.
                if (count >= bits) {
                    // The stamp is "1:bits:epoch:counter", so a receiver can rebuild the hashed
                    // text from the token and body.
                    String stamp = "1:" + bits + ":" + epoch + ":" + counter;
                    long elapsed = SystemClock.elapsedRealtime() - started;
                    String suffix = StringHelpers.substringAfterLast(stamp, ':');
                    Log.i("Upload", "stamp: " + bits + " bits in " + elapsed + "ms (counter " + suffix + ")");
                    return stamp;
                }
                counter++;
            }
        }
        // Out-of-range difficulties are passed here with the refusal text instead of being minted.
        FormatDescriber.throwIllegalArgumentIndexed("refusing to mint at ", bits, " bits");
        return null;
    }

    /**
     * Probes every camera lens for sustained RAW_SENSOR streaming and stores the JSON under the
     * codec_probe preferences together with the build fingerprint, so a result is saved even when
     * probing could not start.
     */
    public static void probeRawStreams(Context ctx) throws JSONException {
        JSONObject result = new JSONObject().put("probed", true);
        JSONArray detail = new JSONArray();
        Object camSvc = ctx.getSystemService(Context.CAMERA_SERVICE);
        CameraManager manager = camSvc instanceof CameraManager ? (CameraManager) camSvc : null;
        // No camera service still records probed=false with an empty lens list.
        if (manager == null) {
            result.put("probed", false).put("lenses", detail);
            JSONObject skipped = result;
            ctx.getSharedPreferences("codec_probe", Context.MODE_PRIVATE)
                    .edit()
                    .putString("raw_stream_fp", Build.FINGERPRINT)
                    .putString("raw_stream_json_v1", skipped.toString())
                    .apply();
            return;
        }
        // Zero is PackageManager.PERMISSION_GRANTED; any other result skips probing with reason
        // NO_PERMISSION.
        if (LensProbeCompat.checkPermission(ctx, "android.permission.CAMERA") != 0) {
            Log.w("RawStreamProbe", "camera permission not granted");
            result.put("probed", false).put("why", "NO_PERMISSION").put("lenses", detail);
            JSONObject skipped = result;
            ctx.getSharedPreferences("codec_probe", Context.MODE_PRIVATE)
                    .edit()
                    .putString("raw_stream_fp", Build.FINGERPRINT)
                    .putString("raw_stream_json_v1", skipped.toString())
                    .apply();
            return;
        }
        int signalCount = 0;
        int passCount = 0;
        ArrayList lenses = LensProbeCompat.listCameraLenses(manager);
        int lensCount = lenses.size();
        for (int i = 0; i < lensCount; i++) {
            CameraIdentity lens = (CameraIdentity) lenses.get(i);
            Object probeResult;
            try {
                // Each lens is probed on its own; an exception becomes a RECORDER_ERROR entry for
                // that lens, carrying describeError's text, and the loop continues.
                probeResult = probeRawStream(manager, lens);
            } catch (Throwable t) {
                probeResult = new Failure(t);
            }
            Throwable probeError = Results.exceptionOrNull(probeResult);
            if (probeError != null) {
                Log.w("RawStreamProbe", lens.label + ": RAW probe threw", probeError);
                probeResult = lensJson(lens).put("ok", false).put("why", "RECORDER_ERROR").put("error", describeError(probeError));
            }
            JSONObject entry = (JSONObject) probeResult;
            // Lenses that advertise RAW and lenses that sustain it are counted separately for the
            // summary fields below.
            if (entry.optBoolean("advertised")) {
                signalCount++;
            }
            if (entry.optBoolean("ok")) {
                passCount++;
            }
            detail.put(entry);
        }
        Log.i("RawStreamProbe", "RAW stream: " + passCount + " of " + signalCount
                + " advertising lens(es) sustained video-rate RAW (" + detail.length() + " lens(es) examined)");
        // advertised_only is true when at least one lens claims RAW but none sustained it.
        result.put("advertised", signalCount > 0)
                .put("sustained", passCount > 0)
                .put("advertised_only", signalCount > 0 && passCount == 0)
                .put("lenses_examined", detail.length())
                .put("lenses_advertised", signalCount)
                .put("lenses_sustained", passCount)
                .put("lenses", detail);
        JSONObject probeResult = result;

        ctx.getSharedPreferences("codec_probe", Context.MODE_PRIVATE)
                .edit()
                .putString("raw_stream_fp", Build.FINGERPRINT)
                .putString("raw_stream_json_v1", probeResult.toString())
                .apply();
    }

    /**
     * Builds one lens's RAW report: whether RAW is advertised, the largest RAW size, advertised
     * and delivered rates, and a failure reason in "why" (null when ok).
     */
    public static JSONObject probeRawStream(CameraManager mgr, CameraIdentity entry) throws CameraAccessException, InterruptedException, JSONException {
        JSONObject json = lensJson(entry);
        String lensName = entry.label;
        String cameraId = entry.cameraId;
        String physId = entry.physicalId;
        // Characteristics come from the physical sub-camera when the lens has one, otherwise from
        // the logical camera id.
        String targetId = (physId != null) ? physId : cameraId;
        Object characteristicsResult;
        try {
            characteristicsResult = mgr.getCameraCharacteristics(targetId);
        } catch (Throwable t) {
            characteristicsResult = new Failure(t);
        }
        CameraCharacteristics results = (CameraCharacteristics) (characteristicsResult instanceof Failure
                ? null : characteristicsResult);
        // Unreadable characteristics are reported the same way as a missing RAW capability.
        if (results == null) {
            return json.put("advertised", false).put("ok", false).put("why", "NO_RAW_CAPABILITY");
        }
        int[] caps = results.get(CameraCharacteristics.REQUEST_AVAILABLE_CAPABILITIES);
        // A null array counts as empty.
        if (!ArrayUtils.contains(caps != null ? caps : new int[0], CameraCharacteristics.REQUEST_AVAILABLE_CAPABILITIES_RAW)) {
            return json.put("advertised", false).put("ok", false).put("why", "NO_RAW_CAPABILITY");
        }
        // Pick largest RAW_SENSOR (0x20)
        StreamConfigurationMap scm = results.get(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP);
        Object sizesResult;
        if (scm != null) {
            try {
                sizesResult = scm.getOutputSizes(ImageFormat.RAW_SENSOR);
            } catch (Throwable t) {
                sizesResult = new Failure(t);
            }
        } else {
            sizesResult = null;
        }
        Size[] candidates = (Size[]) (sizesResult instanceof Failure ? null : sizesResult);
        // RAW is advertised but there is no stream configuration or no RAW_SENSOR output size.
        if (candidates == null || candidates.length == 0) {
            return json.put("advertised", true).put("ok", false).put("why", "NO_RAW_SIZES");
        }

        // Largest by area
        int length = candidates.length;
        // Picks the size with the largest width times height, computed in long to avoid int
        // overflow; on a tie the earlier size is kept.
        Size biggest;
        if (length == 0) {
            biggest = null;
        } else {
            biggest = candidates[0];
            int lastIndex = length - 1;
            if (lastIndex != 0) {
                int w = biggest.getWidth();
                long bestScore = (long) biggest.getHeight() * (long) w;
                for (int i = 1; i <= lastIndex; i++) {
                    Size c = candidates[i];
                    int cw = c.getWidth();
                    long score = (long) c.getHeight() * (long) cw;
                    long prevScore = bestScore;
                    bestScore = score;
                    if (prevScore < score) {
                        biggest = c;
                    } else {
                        bestScore = prevScore;
                    }
                }
            }
        }
        Size largest = biggest;
        // Assumes 2 bytes per pixel; for example 4000x3000 gives 24,000,000 bytes, about 22.9 MB
        // per frame.
        long areaBytes = (long) largest.getWidth() * largest.getHeight() * 2L;
        Object minDurationResult;
        try {
            minDurationResult = scm != null ? scm.getOutputMinFrameDuration(32, largest) : 0L;
        } catch (Throwable t) {
            minDurationResult = new Failure(t);
        }
        // A failed lookup, or no stream configuration, gives a minimum duration of 0, which means
        // an advertised rate of 0.
        long advertisedMin = ((Number) (minDurationResult instanceof Failure ? 0L : minDurationResult)).longValue();
        // Rate is 1e9 divided by the minimum frame duration in ns; for example 33,333,333 ns gives
        // 30.0 fps.
        double advertisedFps = advertisedMin > 0L ? 1E09 / advertisedMin : 0.0;
        double area = areaBytes;
        double mbPerFrame = area / 1.048576E06;
        json.put("advertised", true)
                .put("size", largest.getWidth() + "x" + largest.getHeight())
                .put("mb_per_frame", roundToTenth(mbPerFrame))
                .put("min_frame_duration_us", advertisedMin / 1000L)
                .put("advertised_fps", roundToTenth(advertisedFps))
                .put("advertised_mb_per_sec", roundToTenth(advertisedFps * area / 1.048576E06));

        int targetFps = 30;
        // The target is the advertised rate truncated, so 29.97 gives 29; below 1 fps, or with
        // nothing advertised, it stays 30.
        if (advertisedFps >= 1.0) targetFps = (int) advertisedFps;
        // Pick AE fps range: prefer target..target, then any range whose upper bound is the target
        Object aeRaw;
        Range[] aeRanges = null;
        try {
            aeRaw = (Range<Integer>[]) results.get(CameraCharacteristics.CONTROL_AE_AVAILABLE_TARGET_FPS_RANGES);
        } catch (Throwable t) {
            aeRaw = new Failure(t);
        }
        if (!(aeRaw instanceof Failure)) {
            aeRanges = (Range[]) aeRaw;
        }
        // First choice is a fixed range whose lower and upper bounds both equal the target.
        Range matches = null;
        if (aeRanges != null) {
            for (Range range : aeRanges) {
                Integer rangeUpper = (Integer) range.getUpper();
                if (rangeUpper != null && rangeUpper.intValue() == targetFps) {
                    Integer lower = (Integer) range.getLower();
                    if (lower != null && lower.intValue() == targetFps) {
                        matches = range;
                        break;
                    }
                }
            }
        }

        // Next is any range whose upper bound equals the target, for example 15-30 for a target of
        // 30.
        Range pick = matches;
        if (pick == null && aeRanges != null) {
            for (Range range : aeRanges) {
                Integer rangeUpper = (Integer) range.getUpper();
                if (rangeUpper != null && rangeUpper.intValue() == targetFps) {
                    pick = range;
                    break;
                }
            }
        }
        // With no match, a target..target range is made up and requested anyway.
        if (pick == null) {
            pick = new Range(Integer.valueOf(targetFps), Integer.valueOf(targetFps));
        }
        Comparable pickLower = pick.getLower();
        Comparable pickUpper = pick.getUpper();
        json.put("ae_fps", pickLower + "-" + pickUpper);
        // First try the recorder's pinned physical sub-camera id.
        RawProbeResult probe = probeRawSession(
                mgr,
                entry,
                largest,
                pick,
                physId
        );
        // pinned ends up true only when a physical id was used and its result is kept.
        boolean pinned = physId != null;
        boolean pinRefused = false;
        // Only a session-configuration refusal on the pinned attempt triggers an unpinned retry,
        // and the retry replaces the first result only when it finished without a reason.
        if (DeviceCapabilityUtils.equalsNullable(probe.why, "SESSION_CONFIG") && physId != null) {
            Log.i("RawStreamProbe",
                    lensName
                            + ": pinned RAW session refused; retrying unpinned on "
                            + cameraId
            );
            RawProbeResult rawProbeResult = probeRawSession(
                    mgr, entry, largest, pick, null
            );
            boolean success = rawProbeResult.why == null;
            if (success) {
                probe = rawProbeResult;
                pinRefused = true;
                pinned = false;
            }
        }

        double elapsed = probe.spanSec;
        int frames = probe.frames;
        double fps = probe.fps;

        json.put("pinned", pinned);
        json.put("pin_refused", pinRefused);
        double deliveredMbPerSec = fps * area / 1.048576E06;
        json.put("frames", frames)
                .put("span_sec", Math.round(elapsed * 100.0) / 100.0)
                .put("delivered_fps", roundToTenth(fps))
                .put("delivered_mb_per_sec", roundToTenth(deliveredMbPerSec));
        // Delivered rate must reach 80% of advertised; for example with 30 advertised, 24 is
        // needed, and 20 delivered gives SLOW.
        double necessaryFps = 0.8 * advertisedFps;
        String why = probe.why;
        if (why == null) {
            // One frame or fewer gives no rate, because the rate needs two timestamps.
            if (frames <= 1) {
                why = "NO_FRAMES";
            } else {
                // With no advertised rate there is nothing to compare against, so SLOW is never
                // chosen.
                boolean isSlow = advertisedFps > 0.0 && fps < necessaryFps;
                if (isSlow) {
                    why = "SLOW";
                } else {
                    why = null;
                }
            }
        }

        // A passing lens stores JSONObject.NULL for "why" so that the key is still present.
        json.put("ok", why == null).put("why", why != null ? why : JSONObject.NULL);
        if (advertisedFps > 0.0) {
            // Ratio of delivered to advertised rate to two decimals, for example 27 / 30 gives
            // 0.9.
            json.put("sustained_fraction", Math.round((fps / advertisedFps) * 100.0) / 100.0);
        }
        String error = probe.error;
        if (error != null) {
            json.put("error", error);
        }
        Log.i("RawStreamProbe",
                lensName + ": RAW "
                        + largest.getWidth() + "x" + largest.getHeight() + " "
                        + String.format("%.1f MB/frame, advertised %.1f fps -> delivered %d frames in %.2fs = %.1f fps (%.0f MB/s) %s",
                        mbPerFrame, advertisedFps, frames, elapsed, fps, deliveredMbPerSec, why == null ? "OK" : why)
        );
        return json;
    }

    /**
     * Walks a big-endian table directory to one tagged table, finds an entry with one of two ids
     * in it, and returns a view over that entry's little-endian payload; any miss throws
     * IOException.
     */
    public static PlaceholderView readMetadata(MappedByteBuffer mappedByteBuffer) throws IOException {
        // Reading goes through a duplicate so that the caller's buffer keeps its own position and
        // byte order.
        ByteBuffer buffer = mappedByteBuffer.duplicate();
        buffer.order(ByteOrder.BIG_ENDIAN);
        // Skips a 4-byte header field, then reads the unsigned 16-bit table count; more than 100
        // tables is rejected.
        buffer.position(buffer.position() + 4);
        int metadataSize = (int) (buffer.getShort() & 0xFFFF);
        if (metadataSize > 100) {
            throw new IOException("Cannot read metadata.");
        }
        // Skips the remaining 6 bytes of the 12-byte header.
        buffer.position(buffer.position() + 6);
        long metadataOffset = -1L;
        int found = 0;
        // Each table record is 16 bytes: tag, 4 skipped bytes, unsigned offset, 4 skipped bytes;
        // the scan stops at the first matching tag.
        while (found < metadataSize) {
            int tag = buffer.getInt();
            buffer.position(buffer.position() + 4);
            long offset = 4294967295L & buffer.getInt();
            buffer.position(buffer.position() + 4);
            if (1835365473 == tag) {
                metadataOffset = offset;
                break;
            }
            found++;
        }
        if (metadataOffset == -1L) {
            throw new IOException("Cannot read metadata.");
        }
        // Moves to the table's absolute offset (position plus the difference), then skips 12 bytes
        // to reach the entry count.
        buffer.position(buffer.position() + ((int) (metadataOffset - buffer.position())));
        buffer.position(buffer.position() + 12);
        long entryCount = 0xFFFFFFFFL & buffer.getInt();
        // Each entry is 12 bytes: id, an offset relative to the table start, and an unused int.
        for (int i = 0; i < entryCount; i = i + 1) {
            int id = buffer.getInt();
            long productionCode = 4294967295L & buffer.getInt();
            buffer.getInt();
            if (1164798569 == id || 1701669481 == id) {
                buffer.position((int) (productionCode + metadataOffset));
                PlaceholderView result = new PlaceholderView();
                // The payload is little-endian. The int at its start is added to the position to
                // find the root; the int stored at the root is subtracted from the root to find
                // the second offset; the 16-bit value there is kept in result.value.
                buffer.order(ByteOrder.LITTLE_ENDIAN);
                int offsetValue = buffer.getInt(buffer.position());
                int offsetAddress = buffer.position() + offsetValue;
                result.buffer = buffer;
                result.start = offsetAddress;
                int offset = buffer.getInt(offsetAddress);
                result.offset = offsetAddress - offset;
                result.value = ((ByteBuffer) result.buffer).getShort(result.offset);
                return result;
            }
        }
        // No entry with a wanted id.
        throw new IOException("Cannot read metadata.");
    }

    /**
     * Rounds half up to one decimal; for example 22.888 gives 22.9.
     */
    public static double roundToTenth(double value) {
        return Math.round(value * 10.0) / 10.0;
    }

    /**
     * Returns the saved ramp summary only when it was recorded on the current build fingerprint; a
     * missing or unparsable record gives null.
     */
    public static TrialSummary loadStartupRamp(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("startup_ramp", Context.MODE_PRIVATE);
        boolean sameBuild = DeviceCapabilityUtils.equalsNullable(Build.FINGERPRINT, prefs.getString("fingerprint", ""));
        if (sameBuild) {
            String stored = prefs.getString("ramp_v2", null);
            if (stored != null) {
                Object parsed;
                try {
                    parsed = LensProbeCompat.parseTrialSummary(new JSONObject(stored));
                } catch (Throwable t) {
                    parsed = new Failure(t);
                }
                return (TrialSummary) (!(parsed instanceof Failure) ? parsed : null);
            }
        }
        return null;
    }

    /**
     * Zero elements give the shared empty set, one gives Collections.singleton, and more give a
     * LinkedHashSet that keeps first-seen order and drops duplicates.
     */
    public static Set setOf(Object... elements) {
        int length = elements.length;
        if (length != 0) {
            if (length != 1) {
                LinkedHashSet set = new LinkedHashSet<>(CollectionUtils.mapCapacity(elements.length));
                for (int i = 0; i < elements.length; i++) {
                    set.add(elements[i]);
                }
                return set;
            }
            return Collections.singleton(elements[0]);
        }
        return EmptySetSingleton.INSTANCE;
    }

    /**
     * Opens the logical camera, streams RAW_SENSOR frames into an ImageReader for 2.5 s, and
     * returns frame counts and rate. Every exit after the reader exists goes through
     * finishRawProbe with a reason code: OPEN_THREW, OPEN_FAILED, SESSION_CONFIG,
     * REPEATING_REQUEST, or null on success.
     */
    public static RawProbeResult probeRawSession(
            CameraManager mgr,
            CameraIdentity entry,
            Size size,
            Range fpsRange,
            String physicalId
    ) throws CameraAccessException, InterruptedException {
        HandlerThread hThread = new HandlerThread("RawProbeCam");
        hThread.start();
        Looper cLooper = hThread.getLooper();
        Handler cHandler = new Handler(cLooper);

        // Holders let callbacks on the camera thread publish the reader, device and session to
        // this thread.
        Holder readerHolder = new Holder(0);
        Holder devHolder = new Holder(0);
        Holder sessHolder = new Holder(0);
        CountDownLatch deviceClosed = new CountDownLatch(1);
        CountDownLatch sessionClosed = new CountDownLatch(1);
        BooleanHolder opened = new BooleanHolder(0);
        AtomicInteger frameCount = new AtomicInteger(0);
        AtomicLong firstFrame = new AtomicLong(0L);
        AtomicLong lastFrame = new AtomicLong(0L);

        ImageReader reader;
        try {
            // At most 3 images are held at once.
            reader = ImageReader.newInstance(size.getWidth(), size.getHeight(), ImageFormat.RAW_SENSOR, 3);
            readerHolder.value = reader;
        } catch (Throwable t) {
            hThread.quitSafely();
            String errMsg = describeError(t);
            // Reader creation failed, so no camera was opened and only the thread has to be
            // stopped.
            return new RawProbeResult(0, 0.0, 0.0, "RECORDER_ERROR", errMsg);
        }
        // The listener runs on the camera thread and records the first and last frame timestamps
        // and the frame count.
        reader.setOnImageAvailableListener(new ImageRecordListener(firstFrame, lastFrame, frameCount, 1), cHandler);
        CountDownLatch openLatch = new CountDownLatch(1);
        AtomicBoolean abandoned = new AtomicBoolean(false);
        AtomicReference errRef = new AtomicReference<>(null);
        try {
            // The logical camera is always opened; physicalId only affects the session created
            // below.
            mgr.openCamera(entry.cameraId,
                    new ProbeCameraCallback(abandoned, devHolder, opened, openLatch, errRef, deviceClosed, 2), cHandler);
        } catch (Throwable t) {
            return finishRawProbe(sessHolder, sessionClosed, devHolder, opened, deviceClosed, hThread,
                    frameCount, lastFrame, firstFrame, readerHolder,
                    "OPEN_THREW", describeError(t));
        }

        // Open counts as failed on timeout, on a false opened flag, or when no device was
        // published; any message the callback stored in errRef becomes the error text.
        if (!openLatch.await(5L, TimeUnit.SECONDS) || !opened.value || devHolder.value == null) {
            abandoned.set(true);
            return finishRawProbe(sessHolder, sessionClosed, devHolder, opened, deviceClosed, hThread,
                    frameCount, lastFrame, firstFrame, readerHolder,
                    "OPEN_FAILED", (String) errRef.get());
        }

        CameraDevice camDevice = (CameraDevice) devHolder.value;
        CountDownLatch configDone = new CountDownLatch(1);
        Surface readerSurface = ((ImageReader) readerHolder.value).getSurface();
        SessionStateCallback sessionCB = new SessionStateCallback(sessHolder, configDone, sessionClosed, 3);
        DeviceCapabilityUtils.createSingleSessionCompat(camDevice, readerSurface, physicalId, cHandler, sessionCB);
        if (!configDone.await(5L, TimeUnit.SECONDS) || sessHolder.value == null) {
            return finishRawProbe(sessHolder, sessionClosed, devHolder, opened, deviceClosed, hThread,
                    frameCount, lastFrame, firstFrame, readerHolder,
                    "SESSION_CONFIG", (String) errRef.get());
        }

        // Preview template with the reader as its only target.
        CaptureRequest.Builder reqBuilder = camDevice.createCaptureRequest(CameraDevice.TEMPLATE_PREVIEW);
        reqBuilder.addTarget(((ImageReader) readerHolder.value).getSurface());
        reqBuilder.set(CaptureRequest.CONTROL_MODE, 1);
        reqBuilder.set(CaptureRequest.CONTROL_AE_MODE, 1);
        reqBuilder.set(CaptureRequest.CONTROL_AE_TARGET_FPS_RANGE, fpsRange);
        Object repeatResult;
        try {
            CameraCaptureSession sess = (CameraCaptureSession) sessHolder.value;
            // No capture callback is passed; frames are counted only through the reader.
            repeatResult = sess.setRepeatingRequest(reqBuilder.build(), null, cHandler);
        } catch (Throwable t) {
            repeatResult = new Failure(t);
        }
        if (repeatResult instanceof Failure) {
            return finishRawProbe(sessHolder, sessionClosed, devHolder, opened, deviceClosed, hThread,
                    frameCount, lastFrame, firstFrame, readerHolder,
                    "REPEATING_REQUEST", describeError(Results.exceptionOrNull(repeatResult)));
        }

        try {
            // The 2.5 s measuring window; an interrupt just shortens it.
            Thread.sleep(2500L);
        } catch (Throwable ignored) {
        }

        // A null reason means the pipeline ran; the caller judges the frame count and rate.
        return finishRawProbe(sessHolder, sessionClosed, devHolder, opened, deviceClosed, hThread,
                frameCount, lastFrame, firstFrame, readerHolder,
                null, (String) errRef.get());
    }

    /**
     * Tears down whatever probeRawSession managed to create and turns the counters into a result.
     * Every step checks that its resource exists, so this can be called from any stage.
     */
    public static final RawProbeResult finishRawProbe(
            Holder sessHolder,
            CountDownLatch sessionClosed,
            Holder devHolder,
            BooleanHolder opened,
            CountDownLatch deviceClosed,
            HandlerThread hThread,
            AtomicInteger frameCount,
            AtomicLong lastFrame,
            AtomicLong firstFrame,
            Holder readerHolder,
            String why,
            String error
    ) throws InterruptedException {
        try {
            CameraCaptureSession sess = (CameraCaptureSession) sessHolder.value;
            if (sess != null) {
                sess.stopRepeating();
            }
        } catch (Throwable ignored) {
        }

        CameraCaptureSession sess = (CameraCaptureSession) sessHolder.value;
        if (sess != null) {
            sess.close();
        }
        if (sessHolder.value != null) {
            // Waits for the session to close only if one was created.
            sessionClosed.await(2L, TimeUnit.SECONDS);
        }

        CameraDevice dev = (CameraDevice) devHolder.value;
        if (dev != null) {
            dev.close();
        }

        // Waits for the device to close only if the open callback reported success.
        if (opened.value) {
            deviceClosed.await(2L, TimeUnit.SECONDS);
        }

        try {
            ImageReader reader = (ImageReader) readerHolder.value;
            if (reader != null) {
                reader.close();
            }
        } catch (Throwable ignored) {
        }

        hThread.quitSafely();

        int frames = frameCount.get();
        // Span in seconds between the first and last frame timestamps.
        double spanSec = (lastFrame.get() - firstFrame.get()) / 1E09;

        // n frames have n-1 intervals; for example 61 frames over 2.0 s gives 30 fps, and fewer
        // than 2 frames gives 0.
        double fps = (frames > 1 && spanSec > 0.0) ? ((double) (frames - 1)) / spanSec : 0.0;

        RawProbeResult result = new RawProbeResult(frames, spanSec, fps, why, error);
        return result;
    }

    /**
     * The token is created on the first call as a random UUID and reused for every later upload
     * and delete.
     */
    public static String getUploadToken(Context ctx) {
        String prefName = "camerabench_upload";
        SharedPreferences prefs = ctx.getSharedPreferences(prefName, Context.MODE_PRIVATE);
        String existing = prefs.getString("upload_token", null);
        if (existing != null) {
            return existing;
        }
        UUID uuid = UUID.randomUUID();
        String created = uuid.toString();
        String key = "upload_token";
        prefs.edit().putString(key, created).apply();
        return created;
    }

    /**
     * Undoes wrapActionModeCallback's wrapper, but only on API 26 and above.
     */
    public static ActionMode.Callback unwrapActionModeCallback(ActionMode.Callback callback) {
        return callback instanceof FixedActionModeCallback && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                ? ((FixedActionModeCallback) callback).wrapped
                : callback;
    }

    /**
     * Uploads a report with a proof-of-work stamp, adjusting the stored difficulty when the server
     * asks for a different one, and returns the parsed outcome.
     */
    public static ApiError submitReport(Context ctx, String body, PlugListener listener) throws NoSuchAlgorithmException {
        byte[] bytes = body.getBytes(AppCharsets.UTF_8);
        String token = getUploadToken(ctx);
        // SHA-256 of the body, hex encoded
        byte[] digest = MessageDigest.getInstance("SHA-256").digest(bytes);
        StringBuilder sb = new StringBuilder(digest.length * 2);
        byte[] digestArr = digest;
        for (int bi = 0; bi < digestArr.length; bi++) {
            byte currentByte = digestArr[bi];
            int nibble = currentByte & 0xFF;
            // Bytes below 16 get a leading zero so that each byte is two hex digits, for example
            // 0x0A becomes "0a".
            if (nibble < 16) {
                sb.append('0');
            }
            sb.append(Integer.toHexString(nibble));
        }
        String bodyHash = sb.toString();

        try {
            String prefName = "camerabench_upload";
            SharedPreferences prefs = ctx.getSharedPreferences(prefName, Context.MODE_PRIVATE);
            // Stored difficulty defaults to 19 and is clamped to the 1..22 range that mintStamp
            // accepts.
            int raw = prefs.getInt("pow_bits", 19);
            int bits = LensProbeCompat.coerceInRangeInt(raw, 1, 22);

            SendPhase phase = SendPhase.PREPARING;
            // The listener hears PREPARING before each mint and SENDING before each post,
            // including during the retry.
            listener.onPhase(phase);
            String stamp = mintStamp(bits, token, bodyHash);
            SendPhase sending = SendPhase.SENDING;
            listener.onPhase(sending);
            HttpResponse colorValue = postUpload(token, stamp, bytes);
            // A 400 "bad_stamp" reply can name a different difficulty; the upload is retried once
            // with it.
            Integer negotiatedBits = parseRetryBits(colorValue);
            if (negotiatedBits != null && negotiatedBits.intValue() != bits) {
                // A difficulty above 22 cannot be minted, so an error is returned without
                // retrying.
                if (negotiatedBits.intValue() > 22) {
                    return new ApiErrorStatus(
                            "server wants more work than this version will do",
                            colorValue.statusCode
                    );
                }

                int nb = negotiatedBits;
                SharedPreferences prefs2 = ctx.getSharedPreferences(prefName, Context.MODE_PRIVATE);
                // The new difficulty is stored before retrying, so later uploads start from it.
                prefs2.edit().putInt("pow_bits", nb).apply();
                // retry with updated bits
                listener.onPhase(phase);
                String stamp2 = mintStamp(negotiatedBits, token, bodyHash);
                listener.onPhase(sending);
                colorValue = postUpload(token, stamp2, bytes);
            }

            int statusCode = colorValue.statusCode;
            Integer newBits = null;
            // A 2xx reply can also carry a "pow_bits" hint from 1 to 22, which is stored when it
            // differs from the current value.
            if (200 <= statusCode && statusCode < 300) {
                Object parsed;
                try {
                    parsed = new JSONObject(colorValue.body);
                } catch (Throwable t) {
                    parsed = new Failure(t);
                }
                JSONObject responseObj = parsed instanceof Failure ? null : (JSONObject) parsed;
                if (responseObj != null) {
                    int val = responseObj.optInt("pow_bits", 0);
                    if (1 <= val && val < 23) {
                        newBits = Integer.valueOf(val);
                    }
                }
            }

            if (newBits != null) {
                int nb = newBits.intValue();
                SharedPreferences prefs3 = ctx.getSharedPreferences(prefName, Context.MODE_PRIVATE);
                int currentBits = LensProbeCompat.coerceInRangeInt(prefs3.getInt("pow_bits", 19), 1, 22);
                if (nb != currentBits) {
                    SharedPreferences prefs4 = ctx.getSharedPreferences(prefName, Context.MODE_PRIVATE);
                    prefs4.edit().putInt("pow_bits", nb).apply();
                }
            }

            ApiError result = parseUploadResponse(
                    colorValue.statusCode,
                    colorValue.body,
                    colorValue.retryAfter
            );
            // An accepted upload stores its url and clears the results_pending flag.
            if (result instanceof UploadAccepted) {
                UploadAccepted accepted = (UploadAccepted) result;
                String url = accepted.url;
                SharedPreferences prefs5 = ctx.getSharedPreferences(prefName, Context.MODE_PRIVATE);
                prefs5.edit().putString("last_report_url", url).apply();
                SharedPreferences prefs6 = ctx.getSharedPreferences(prefName, Context.MODE_PRIVATE);
                prefs6.edit().putBoolean("results_pending", false).apply();
            }

            return result;
        } catch (IOException e) {
            String message = e.getMessage();
            return new ApiErrorMessage(message == null ? "network error" : message);
        }
    }

    public static int widthOrHeightUnused() {
        return 0;
    }

    /**
     * Returns 0 when either item source is empty or a view is null. Without f, it counts items
     * between the two views inclusive, so positions 3 and 7 give 5; with f, it returns the pixel
     * distance from c's start to d's end, capped at the total space.
     */
    public static int countBetween(ItemSource a, OrientationMetrics b, View c, View d, ClassAnchor e, boolean f) {
        if (e.getItemCount() == 0) return 0;
        if (a.getItemCount() == 0) return 0;
        if (c == null || d == null) return 0;
        if (!f) {
            return Math.abs(ClassAnchor.getPosition(c) - ClassAnchor.getPosition(d)) + 1;
        }

        int startDecorated = b.getDecoratedEnd(d);
        int endDecorated = b.getDecoratedStart(c);
        int n = startDecorated - endDecorated;

        int total = b.getTotalSpace();
        return Math.min(total, n);
    }

    /**
     * Estimates space before the visible views: the item count before the lower position, or after
     * the higher one when z2 is set. With z it converts that count to pixels using the views'
     * average item size, plus how far the first view starts past the start padding.
     */
    public static int computeLeadingSpace(ItemSource itemSource, OrientationMetrics orientationHelper, View view, View view2, ClassAnchor classAnchor, boolean z, boolean z2) {
        ClassAnchor cls = classAnchor;
        if (cls.getItemCount() == 0 || itemSource.getItemCount() == 0 || view == null || view2 == null) {
            return 0;
        }
        int minPos = Math.min(ClassAnchor.getPosition(view), ClassAnchor.getPosition(view2));
        int maxPos = Math.max(ClassAnchor.getPosition(view), ClassAnchor.getPosition(view2));
        int value = !z2
                ? Math.max(0, minPos)
                : Math.max(0, (itemSource.getItemCount() - maxPos) - 1);
        if (!z) {
            return value;
        }
        int endDecorated = orientationHelper.getDecoratedEnd(view2);
        int startDecorated = orientationHelper.getDecoratedStart(view);
        int pixelsPerItem2 = Math.abs(endDecorated - startDecorated);
        int startClass = ClassAnchor.getPosition(view);
        int endClass = ClassAnchor.getPosition(view2);
        // Average pixel size per item across the visible range; for example 500 px over positions
        // 10..14 is 100 px.
        float f = pixelsPerItem2 / (float) (Math.abs(startClass - endClass) + 1);
        int startPadding = orientationHelper.getStartAfterPadding();
        return Math.round((value * f) + (startPadding - orientationHelper.getDecoratedStart(view)));
    }

    /**
     * Without z the range is the plain item count; with z it is the average visible item size
     * times the item count, for example 100 px times 50 items gives 5000.
     */
    public static int computeScrollRange(ItemSource itemSource, OrientationMetrics orientationHelper, View view, View view2, ClassAnchor classAnchor, boolean z) {
        ClassAnchor it = classAnchor;
        if (it.getItemCount() == 0 || itemSource.getItemCount() == 0 || view == null || view2 == null) {
            return 0;
        }
        if (!z) {
            return itemSource.getItemCount();
        }
        int decoratedEndSubStart = orientationHelper.getDecoratedEnd(view2) - orientationHelper.getDecoratedStart(view);
        int startClassSubEndClass = ClassAnchor.getPosition(view) - ClassAnchor.getPosition(view2);
        int result3 = Math.abs(startClassSubEndClass) + 1;
        float pixelsPerItem = decoratedEndSubStart / (float) result3;
        int totalItemCount = itemSource.getItemCount();
        return (int) (pixelsPerItem * totalItemCount);
    }

    public static void probeRawStreamsUnused() {
    }

    /**
     * physical_id is written as JSONObject.NULL when absent so that the key is always present.
     */
    public static JSONObject lensJson(CameraIdentity entry) throws JSONException {
        JSONObject obj = new JSONObject()
                .put("lens", entry.label)
                .put("camera_id", entry.cameraId);
        // put physical_id (null -> JSONObject.NULL)
        obj = obj.put("physical_id", entry.physicalId != null ? entry.physicalId : JSONObject.NULL);
        return obj;
    }

    /**
     * Walks the layout's child views and gives each visited child a PoolingListenerHolder under
     * the pooling tag when it has none.
     */
    public static final void registerPoolingListeners(LinearLayout linearLayout) {
        ChildViewIterator iter = new ChildViewIterator();
        ChildViewSequence sequence = new ChildViewSequence(linearLayout, iter);
        sequence.iterator = iter;
        iter.nextSource = sequence;
        while (iter.hasNext()) {
            View view = (View) iter.next();
            PoolingListenerHolder listenerHolder = (PoolingListenerHolder) view.getTag(R.id.pooling_container_listener_holder_tag);
            if (listenerHolder == null) {
                listenerHolder = new PoolingListenerHolder();
                view.setTag(R.id.pooling_container_listener_holder_tag, listenerHolder);
            }

            ArrayList listeners = listenerHolder.listeners;
            int last = listeners.size() - 1;
            if (-1 < last) {
                FormatDescriber.throwClassCast();
                break;
            }
        }
    }

    /**
     * Compares only shape: segment count, each command letter and each argument count; the
     * argument values are ignored, and a null array never matches.
     */
    public static boolean samePathShape(PathSegment[] a, PathSegment[] b) {
        if (a == null || b == null) return false;
        if (a.length != b.length) return false;
        for (int i = 0; i < a.length; i++) {
            if (a[i].command != b[i].command) return false;
            if (a[i].params.length != b[i].params.length) return false;
        }
        return true;
    }

    public static void requireNonNull(Object obj, String message) {
        if (obj == null) {
            throw new NullPointerException(message);
        }
    }

    /**
     * Zero-fills past the original length and truncates when shorter; for example [1,2,3] with
     * size 5 gives [1,2,3,0,0].
     */
    public static float[] copyOfFloats(float[] originalArray, int newSize) {
        if (newSize < 0) {
            throw new IllegalArgumentException();
        }
        int originalLength = originalArray.length;
        if (originalLength < 0) {
            throw new ArrayIndexOutOfBoundsException();
        }
        int copyLength = Math.min(newSize, originalLength);
        float[] copy = new float[newSize];
        System.arraycopy(originalArray, 0, copy, 0, copyLength);
        return copy;
    }

    /** Copies each plane of {@code source} into {@code target}, converting row and pixel strides as needed. */
    public static void copyImagePlanes(Image source, Image target, PlaneCopyBuffers scratch) {
        // Only planes present in both images are copied.
        int planeCount = Math.min(source.getPlanes().length, target.getPlanes().length);
        int row = 0;
        int planeIndex = 0;
        while (planeIndex < planeCount) {
            Image.Plane sourcePlane = source.getPlanes()[planeIndex];
            Image.Plane targetPlane = target.getPlanes()[planeIndex];
            ByteBuffer src = sourcePlane.getBuffer();
            ByteBuffer dst = targetPlane.getBuffer();
            int height = source.getHeight();
            // Planes after the first are half size, rounded up, in both directions; for example
            // 1921 becomes 961.
            if (planeIndex != 0) {
                height++;
                height /= 2;
            }
            int width = source.getWidth();
            if (planeIndex != 0) {
                width++;
                width /= 2;
            }
            int srcPixelStride = sourcePlane.getPixelStride();
            int dstPixelStride = targetPlane.getPixelStride();
            int srcRowStride = sourcePlane.getRowStride();
            int dstRowStride = targetPlane.getRowStride();
            // Row-by-row copy is used when the strides differ or when rows carry padding beyond
            // width times pixel stride.
            if (srcPixelStride != dstPixelStride || srcRowStride != dstRowStride || srcRowStride != width * srcPixelStride) {
                int lastPixel = width - 1;
                // Bytes one row actually spans: (width-1) * stride + 1, so a final row without
                // trailing padding still fits; for example width 4 with stride 2 gives 7.
                int srcRowBytes = lastPixel * srcPixelStride + 1;
                int dstRowBytes = lastPixel * dstPixelStride + 1;
                // Scratch arrays are grown when too small and reused across calls, so
                // scratch.sourceRow must already hold a byte array.
                if (((byte[]) scratch.sourceRow).length < srcRowBytes) {
                    scratch.sourceRow = new byte[srcRowBytes];
                }
                byte[] srcRow = (byte[]) scratch.sourceRow;
                byte[] dstRow;
                // With equal pixel strides the row is written back from the same array, with no
                // reshuffle.
                if (srcPixelStride == dstPixelStride) {
                    dstRow = srcRow;
                } else {
                    if (((byte[]) scratch.targetRow).length < dstRowBytes) {
                        scratch.targetRow = new byte[dstRowBytes];
                    }
                    dstRow = (byte[]) scratch.targetRow;
                }
                for (row = 0; row < height; row++) {
                    int srcOffset = row * srcRowStride;
                    int dstOffset = row * dstRowStride;
                    // A row that would run past either buffer's limit ends this plane's copy.
                    if (srcOffset + srcRowBytes > src.limit() || dstOffset + dstRowBytes > dst.limit()) {
                        break;
                    }
                    src.position(srcOffset);
                    src.get(srcRow, 0, srcRowBytes);
                    if (srcPixelStride != dstPixelStride) {
                        int dstIndex = 0;
                        int srcIndex = 0;
                        for (int x = 0; x < width; x++) {
                            dstRow[dstIndex] = srcRow[srcIndex];
                            srcIndex += srcPixelStride;
                            dstIndex += dstPixelStride;
                        }
                    }
                    dst.position(dstOffset);
                    dst.put(dstRow, 0, dstRowBytes);
                }
                // Rewinds so that both buffers start at 0 for whoever reads them next.
                src.rewind();
                dst.rewind();
            } else {
                // Packed planes are bulk-copied, limited to height times row stride and to what
                // both buffers have remaining.
                int byteCount = Math.min(height * srcRowStride, Math.min(src.remaining(), dst.remaining()));
                if (byteCount > 0) {
                    int limit = src.limit();
                    src.position(0);
                    // The source limit is lowered for the bulk put so that exactly byteCount bytes
                    // move, then restored.
                    src.limit(byteCount);
                    dst.position(0);
                    dst.put(src);
                    src.limit(limit);
                }
                src.rewind();
                dst.rewind();
            }
            planeIndex++;
            row = 0;
        }
    }

    /**
     * Type 1 gives a TransformSweep; 0 and every other value give a LegacyRenderer.
     */
    public static Colors createRenderer(int type) {
        if (type != 0) {
            if (type != 1) {
                return new LegacyRenderer();
            }
            return new TransformSweep();
        }
        return new LegacyRenderer();
    }

    /** Splits SVG-style path data into command segments with their numeric arguments. */
    public static PathSegment[] parsePathData(String pathData) {
        // Each segment is a command letter followed by its parsed numbers.
        ArrayList list = new ArrayList<>();
        int end = 1;
        int start = 0;
        // end starts at 1 so that the command letter at index 0 does not close an empty first
        // segment.
        for (; end < pathData.length(); end++) {
            for (; end < pathData.length(); end++) {
                char c = pathData.charAt(end);
                // A segment ends at any ASCII letter except e and E, which are kept as exponent
                // markers.
                if (((c - 'Z') * (c - 'A') <= 0 || (c - 'z') * (c - 'a') <= 0) && c != 'e'
                        && c != 'E') {
                    break;
                }
            }
            String segment = pathData.substring(start, end).trim();
            if (!segment.isEmpty()) {
                float[] values;
                // Close commands take no arguments.
                if (segment.charAt(0) != 'z' && segment.charAt(0) != 'Z') {
                    try {
                        // Sized to the segment length as an upper bound on the number count, then
                        // trimmed with copyOfFloats.
                        float[] parsed = new float[segment.length()];
                        int length = segment.length();
                        int numberStart = 1;
                        int count = 0;
                        while (numberStart < length) {
                            int cursor = numberStart;
                            boolean afterExponent = false;
                            boolean seenDot = false;
                            boolean endOfNumber = false;
                            boolean startsNext = false;
                            for (; cursor < segment.length(); cursor++) {
                                char c = segment.charAt(cursor);
                                if (c != ' ') {
                                    if (c != 'E' && c != 'e') {
                                        switch (c) {
                                            case ',':
                                                afterExponent = false;
                                                endOfNumber = true;
                                                break;
                                            // A minus starts a new number unless it is the first
                                            // character or follows an exponent, so "10-5" gives 10
                                            // and -5 while "1e-3" stays one number.
                                            case '-':
                                                if (cursor != numberStart && !afterExponent) {
                                                    afterExponent = false;
                                                    endOfNumber = true;
                                                    startsNext = true;
                                                    break;
                                                }
                                                afterExponent = false;
                                                break;
                                            // A second dot starts a new number, so ".5.5" gives
                                            // 0.5 and 0.5; traced in full, "M10-5.5.5" yields M
                                            // with 10, -5.5 and 0.5.
                                            case '.':
                                                if (!seenDot) {
                                                    afterExponent = false;
                                                    seenDot = true;
                                                    break;
                                                }
                                                afterExponent = false;
                                                endOfNumber = true;
                                                startsNext = true;
                                                break;
                                            default:
                                                afterExponent = false;
                                                break;
                                        }
                                    } else {
                                        afterExponent = true;
                                    }
                                } else {
                                    afterExponent = false;
                                    endOfNumber = true;
                                }
                                if (endOfNumber) {
                                    break;
                                }
                            }
                            if (numberStart < cursor) {
                                parsed[count] = Float.parseFloat(segment.substring(numberStart, cursor));
                                count++;
                            }
                            // When the separator itself begins the next number (minus or dot), the
                            // cursor is not skipped.
                            if (startsNext) {
                                numberStart = cursor;
                            } else {
                                numberStart = cursor + 1;
                            }
                        }
                        values = copyOfFloats(parsed, count);
                    } catch (NumberFormatException e) {
                        // Bad numbers are rethrown with the offending segment text quoted.
                        throw new RuntimeException(StringHelpers.concat("error in parsing \"", segment, "\""), e);
                    }
                } else {
                    values = new float[0];
                }
                char command = segment.charAt(0);
                list.add(new PathSegment(command, values));
            }
            start = end;
        }
        // Picks up a final single letter the loop left behind, for example the Z in "M1 1Z"; an
        // empty string yields an empty array.
        if (end - start == 1 && start < pathData.length()) {
            char command = pathData.charAt(start);
            float[] values = new float[0];
            list.add(new PathSegment(command, values));
        }
        return (PathSegment[]) list.toArray(new PathSegment[0]);
    }

    /**
     * Deep copy: each segment is rebuilt through PathSegment's copy constructor.
     */
    public static PathSegment[] copyPathData(PathSegment[] source) {
        PathSegment[] result = new PathSegment[source.length];
        for (int i = 0; i < source.length; i++) {
            result[i] = new PathSegment(source[i]);
        }
        return result;
    }

    /** Report server API base; System property "camerabench.server" points both URLs elsewhere (the test stand-in). */
    public static String apiBase() {
        return System.getProperty("camerabench.server", "https://reports.example/indie/CameraBench/api/");
    }

    /**
     * Sends DELETE with the URL-encoded id and the upload token header, with 15 s connect and 20 s
     * read timeouts, and returns status, body and Retry-After.
     */
    public static HttpResponse deleteUpload(String id, String token) throws IOException {
        URL url = new URL(apiBase() + "delete.php?id="
                + URLEncoder.encode(id, "UTF-8"));
        URLConnection conn2 = url.openConnection();
        HttpURLConnection conn = (HttpURLConnection) conn2;
        conn.setRequestMethod("DELETE");
        conn.setConnectTimeout(15000);
        conn.setReadTimeout(20000);
        conn.setRequestProperty("Accept", "application/json");
        conn.setRequestProperty("X-CB-Token", token);
        try {
            int status = conn.getResponseCode();
            // Non-2xx bodies come from the error stream, which can be null; the body then stays
            // empty.
            InputStream raw = (200 <= status && status < 300) ? conn.getInputStream() : conn.getErrorStream();
            String body = "";
            if (raw != null) {
                try {
                    InputStreamReader reader = new InputStreamReader(raw, AppCharsets.UTF_8);
                    body = LensProbeCompat.readAll(reader);
                } catch (Throwable t) {
                    // The stream is closed with the read failure attached, and the failure is
                    // rethrown.
                    DeviceCapabilityUtils.closeSuppressed(raw, t);
                    throw t;
                }
                raw.close();
            }
            String retryAfter = conn.getHeaderField("Retry-After");
            HttpResponse complexColor = new HttpResponse(status, body, retryAfter);
            // The connection is disconnected on both the success and the failure path.
            conn.disconnect();
            return complexColor;
        } catch (Throwable t) {
            conn.disconnect();
            throw t;
        }
    }

    /**
     * Formats as simple class name and message, for example "IOException: timeout"; a null message
     * reads "no message" and a null throwable reads "none".
     */
    public static String describeError(Throwable throwable) {
        if (throwable == null) return "none";
        String name = throwable.getClass().getSimpleName();
        String msg = throwable.getMessage();
        if (msg == null) msg = "no message";
        return name + ": " + msg;
    }

    /**
     * Snapshot of device conditions for a report; free storage and available memory fall back to
     * -1 when they cannot be read.
     */
    public static JSONObject collectDeviceState(Context context) throws JSONException {
        Object fallback = -1L;
        JSONObject obj = new JSONObject()
                .put("thermal", ThermalStatus.currentStatus(context));
        Object temp = CooldownMonitor.batteryTemp(context);
        obj = obj.put("battery_c", temp != null ? temp : JSONObject.NULL);
        Object free;
        try {
            // Free bytes in the cache directory's filesystem, in whole MiB through integer
            // division.
            free = new StatFs(context.getCacheDir().getAbsolutePath()).getAvailableBytes() / 1048576L;
        } catch (Throwable t) {
            free = new Failure(t);
        }
        obj = obj.put("free_mb", ((Number) (free instanceof Failure ? fallback : free)).longValue());
        Object memMb;
        try {
            ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
            am.getMemoryInfo(info);
            memMb = info.availMem / 1048576L;
        } catch (Throwable t) {
            memMb = new Failure(t);
        }
        obj = obj.put("avail_mem_mb", ((Number) (!(memMb instanceof Failure) ? memMb : fallback)).longValue())
                .put("uptime_ms", SystemClock.uptimeMillis())
                .put("suspended_ms", SystemClock.elapsedRealtime() - SystemClock.uptimeMillis());
        return obj;
    }

    /** Returns value, or throws NullPointerException with message when it is null. */
    public static <T> T checkRequired(T value, String message) {
        if (value == null) throw new NullPointerException(message);
        return value;
    }

    /**
     * Target weight is 700 for bold and 400 otherwise. Distance is twice the weight gap plus 1 for
     * an italic mismatch, so weight outweighs slant: for bold italic, an upright 700 (distance 1)
     * beats an italic 600 (distance 200). Ties keep the earlier entry, and an empty array gives
     * null.
     */
    public static FontVariant closestVariant(int style, FontVariant[] entries) {
        int targetWeight = (style & Typeface.BOLD) == 0 ? 400 : 700;

        boolean targetItalic = (style & Typeface.ITALIC) != 0;

        FontVariant bestEntry = null;
        int minDist = Integer.MAX_VALUE;

        for (FontVariant entry : entries) {
            int weightDiff = Math.abs(entry.weight - targetWeight) * 2;
            boolean italicMatch = (entry.italic == targetItalic);
            int dist = weightDiff + (italicMatch ? 0 : 1);

            if (bestEntry == null || minDist > dist) {
                bestEntry = entry;
                minDist = dist;
            }
        }

        return bestEntry;
    }

    /**
     * Clears the cache's mUnthemedEntries through reflection; the class and field lookups run
     * once, and when either is missing the call does nothing.
     */
    public static void flushThemedResourceCache(Object cache) {
        if (!classLookupDone) {
            try {
                themedCacheClass = Class.forName("android.content.res.ThemedResourceCache");
            } catch (ClassNotFoundException e) {
                Log.e("ResourcesFlusher", "Could not find ThemedResourceCache class", e);
            }
            classLookupDone = true;
        }
        Class cacheClass = themedCacheClass;
        if (cacheClass != null) {
            if (!fieldLookupDone) {
                try {
                    unthemedEntriesField = cacheClass.getDeclaredField("mUnthemedEntries");
                    unthemedEntriesField.setAccessible(true);
                } catch (NoSuchFieldException e) {
                    Log.e("ResourcesFlusher", "Could not retrieve ThemedResourceCache#mUnthemedEntries field", e);
                }
                fieldLookupDone = true;
            }
            Field field = unthemedEntriesField;
            if (field != null) {
                Object list = null;
                try {
                    list = field.get(cache);
                } catch (IllegalAccessException e2) {
                    Log.e("ResourcesFlusher", "Could not retrieve value from ThemedResourceCache#mUnthemedEntries", e2);
                }
                if (list != null) {
                    ((LongSparseArray) list).clear();
                }
            }
        }
    }

    /**
     * Reads a saved lens probe plan. "open" becomes the camera id; "phys" and "record_path" become
     * null when missing or JSON null; access defaults to "direct", preview_ok to true and healed
     * to false.
     */
    public static ProbePlan parseLensProbePlan(JSONObject json) throws JSONException {
        String lens = json.optString("lens", "");
        String cameraId = json.optString("open", "");

        String physicalId;
        if (!json.isNull("phys")) {
            physicalId = json.optString("phys");
        } else {
            physicalId = null;
        }

        String access = json.optString("access", "direct");

        boolean originalPreview = json.optBoolean("preview_ok", true);

        String recordPath;
        if (!json.isNull("record_path")) {
            recordPath = json.optString("record_path");
        } else {
            recordPath = null;
        }

        List triedAccess;
        JSONArray ta = json.optJSONArray("tried_access");
        if (ta != null) {
            IntRange range = LensProbeCompat.untilRange(0, ta.length());
            ArrayList dest = new ArrayList<>(CollectionUtils.collectionSizeOrDefault(range));
            IntRangeIterator it = (IntRangeIterator) range.iterator();
            while (it.more) {
                int i = it.nextInt();
                dest.add(ta.getString(i));
            }
            triedAccess = dest;
        } else {
            triedAccess = EmptyList.INSTANCE;
        }

        List triedPaths;
        JSONArray tpArr = json.optJSONArray("tried_paths");
        if (tpArr != null) {
            IntRange tpRange = LensProbeCompat.untilRange(0, tpArr.length());
            ArrayList tpDest = new ArrayList<>(CollectionUtils.collectionSizeOrDefault(tpRange));
            IntRangeIterator tpIter = (IntRangeIterator) tpRange.iterator();
            while (tpIter.more) {
                int i = tpIter.nextInt();
                tpDest.add(tpArr.getString(i));
            }
            triedPaths = tpDest;
        } else {
            triedPaths = EmptyList.INSTANCE;
        }

        List attempts;
        JSONArray att = json.optJSONArray("attempts");
        // Only object elements of "attempts" are kept; other elements are skipped.
        if (att != null) {
            IntRange attRange = LensProbeCompat.untilRange(0, att.length());
            ArrayList attDest = new ArrayList<>();
            IntRangeIterator attIter = (IntRangeIterator) attRange.iterator();
            while (attIter.more) {
                int i = attIter.nextInt();
                JSONObject fo = att.optJSONObject(i);
                if (fo != null) {
                    attDest.add(fo);
                }
            }
            attempts = attDest;
        } else {
            attempts = EmptyList.INSTANCE;
        }

        boolean selfHealed = json.optBoolean("healed", false);

        return new ProbePlan(
                lens, cameraId, physicalId, access, originalPreview,
                recordPath, triedAccess, triedPaths, attempts, selfHealed
        );
    }

    /**
     * Returns 0 when the theme attribute does not resolve; a resource reference is resolved to a
     * color, and otherwise the raw data is returned.
     */
    public static int resolveIntAttribute(Context context, int i) {
        TypedValue typedValue = LensProbeCompat.resolveThemeAttribute(context, i);
        Integer obj = null;
        if (typedValue != null) {
            int color = typedValue.resourceId;
            obj = color != 0
                    ? Integer.valueOf(Colors.resolveColor(context, color))
                    : Integer.valueOf(typedValue.data);
        }
        return obj != null ? obj.intValue() : 0;
    }

    /**
     * Same resolution as resolveIntAttribute, but an unresolved attribute throws
     * IllegalArgumentException naming the view class and the attribute resource.
     */
    public static int resolveAttributeValue(View view, int attributeResId) {
        Context context = view.getContext();
        Context viewContext = view.getContext();

        Class viewClass = view.getClass();
        String viewClassName = viewClass.getCanonicalName();

        TypedValue outValue = LensProbeCompat.resolveThemeAttribute(viewContext, attributeResId);
        if (outValue != null) {
            int resourceId = outValue.resourceId;
            return (resourceId != 0)
                    ? Colors.resolveColor(context, resourceId)
                    : outValue.data;
        }

        String resourceName = viewContext.getResources().getResourceName(attributeResId);
        String template = "%1$s requires a value for the %2$s attribute to be set in your app theme. You can either set the attribute in your theme or update your theme to inherit from Theme.MaterialComponents (or a descendant).";
        String message = String.format(template, viewClassName, resourceName);
        throw new IllegalArgumentException(message);
    }

    /**
     * Mirror of widthOf for "height": positive top-level value, else the first trial's value, else
     * 0.
     */
    public static int heightOf(JSONObject j) {
        int height0 = j.optInt("height", 0);
        Integer positive = height0 > 0 ? Integer.valueOf(height0) : null;
        if (positive != null) {
            return positive.intValue();
        }

        JSONArray trials = j.optJSONArray("trials");
        if (trials != null) {
            JSONObject trial = trials.optJSONObject(0);
            if (trial != null) {
                int h = trial.optInt("height", 0);
                return h;
            }
        }
        return 0;
    }

    /**
     * Returns the difficulty only for a 400 reply whose JSON "error" is "bad_stamp" and whose
     * "bits" is positive; anything else gives null.
     */
    public static Integer parseRetryBits(HttpResponse reply) {
        if (reply.statusCode != 400) {
            return null;
        }

        Object parsed;
        try {
            parsed = new JSONObject(reply.body);
        } catch (Throwable t) {
            parsed = new Failure(t);
        }
        JSONObject obj = parsed instanceof Failure ? null : (JSONObject) parsed;

        if (obj == null) {
            return null;
        }
        if (!DeviceCapabilityUtils.equalsNullable(obj.optString("error"), "bad_stamp")) {
            return null;
        }
        int val = obj.optInt("bits", 0);
        return val > 0 ? Integer.valueOf(val) : null;
    }

    /**
     * Wraps only on API 26 and 27, and never wraps null or an already wrapped callback.
     */
    public static ActionMode.Callback wrapActionModeCallback(ActionMode.Callback callback, TextView textView) {
        int sdk = Build.VERSION.SDK_INT;
        if (sdk >= Build.VERSION_CODES.O && sdk <= 27
                && !(callback instanceof FixedActionModeCallback) && callback != null) {
            return new FixedActionModeCallback(callback, textView);
        }
        return callback;
    }

    /**
     * Posts the report bytes with the token, stamp and app headers, and returns status, body and
     * Retry-After in the same way as deleteUpload.
     */
    public static HttpResponse postUpload(String token, String stamp, byte[] body) throws IOException {
        URL url = new URL(apiBase() + "upload.php");
        URLConnection conn2 = url.openConnection();
        HttpURLConnection conn = (HttpURLConnection) conn2;
        conn.setRequestMethod("POST");
        conn.setConnectTimeout(15000);
        conn.setReadTimeout(20000);
        conn.setDoOutput(true);
        conn.setRequestProperty("Content-Type", "application/json; charset=utf-8");
        conn.setRequestProperty("Accept", "application/json");
        conn.setRequestProperty("X-CB-Token", token);
        conn.setRequestProperty("X-CB-Stamp", stamp);
        conn.setRequestProperty("X-CB-App", "YOUR_APP_ID");
        // Fixed-length streaming sends a Content-Length and streams the body without buffering it
        // first.
        conn.setFixedLengthStreamingMode(body.length);
        try {
            OutputStream outStream = conn.getOutputStream();
            try {
                outStream.write(body);
            } catch (Throwable t) {
                DeviceCapabilityUtils.closeSuppressed(outStream, t);
                throw t;
            }
            outStream.close();

            int status = conn.getResponseCode();
            InputStream raw = (200 <= status && status < 300) ? conn.getInputStream() : conn.getErrorStream();
            String bodyText = "";
            if (raw != null) {
                try {
                    InputStreamReader reader = new InputStreamReader(raw, AppCharsets.UTF_8);
                    bodyText = LensProbeCompat.readAll(reader);
                } catch (Throwable t) {
                    DeviceCapabilityUtils.closeSuppressed(raw, t);
                    throw t;
                }
                raw.close();
            }

            String retryAfter = conn.getHeaderField("Retry-After");
            HttpResponse result = new HttpResponse(status, bodyText, retryAfter);
            conn.disconnect();
            return result;
        } catch (Throwable t) {
            conn.disconnect();
            throw t;
        }
    }

    /** Rethrows any throwable without declaring it. */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable throwable) throws T {
        // T is erased, so the cast is unchecked and the original throwable leaves unchanged; the
        // declared return type lets callers write throw rethrowUnchecked(t).
        throw (T) throwable;
    }
}
