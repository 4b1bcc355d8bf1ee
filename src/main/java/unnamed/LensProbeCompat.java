/*
 * Holds static helpers for a video recording probe, a camera lens catalogue and assorted Android
 * compatibility shims. runProbe chooses where a probe clip is written: into an anonymous in-memory
 * file (memfd) when memory allows, or into a cache file. It can repeat a failed RAM run on disk,
 * and the static Flags.memfdState and Flags.diskRetries carry that decision across calls.
 * listCameraLenses finds the first back and front camera ids, then getRearCameras and
 * getFrontCameras expand each into labelled lenses (Main, Ultrawide, Telephoto and similar),
 * either from a logical multi-camera's physical ids or, for the back, from a cached scan of
 * numbered camera ids. The remaining methods are independent helpers for popups, tooltips, themes,
 * colours, permissions, files and clamping numbers, several of them caching reflective lookups in
 * static fields.
 */
package unnamed;

import android.app.ActivityManager;
import android.app.AppOpsManager;
import android.content.ContentResolver;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.PorterDuff;
import android.graphics.Shader;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.net.Uri;
import android.os.Binder;
import android.os.Build;
import android.os.ParcelFileDescriptor;
import android.os.StrictMode;
import android.system.ErrnoException;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.util.SizeF;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.widget.PopupWindow;

import java.io.File;
import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.Reader;
import java.io.StringWriter;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.nio.MappedByteBuffer;
import java.nio.channels.FileChannel;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParser;

/**
 * Declared abstract and made only of static members, so it serves as a namespace of helpers and
 * holds no per-instance state.
 */
public abstract class LensProbeCompat {
    /**
     * Reflective handle to PopupWindow.setWindowLayoutType, used only below API 23; it stays null
     * when the lookup failed.
     */
    public static Method setWindowLayoutTypeMethod;
    /**
     * Set after the first lookup attempt whether it succeeded or not, so a missing method is
     * searched for at most once per process.
     */
    public static boolean setWindowLayoutTypeLooked;
    /**
     * Reflective handle to PopupWindow's private mOverlapAnchor field, used below API 23; null
     * when the field could not be found.
     */
    public static Field overlapAnchorField;
    /**
     * Marks that the mOverlapAnchor lookup has been attempted, so a failed lookup is not repeated
     * on every call.
     */
    public static boolean overlapAnchorLooked;
    /**
     * Last id scan built in getRearCameras, reused while getCameraIdList returns an equal list;
     * volatile so a scan stored by one thread is seen by readers on others.
     */
    public static volatile LensScanResult lensCache;

    /**
     * Reads the reader to end of stream in 8192-char chunks and returns the whole text; the reader
     * is not closed here, so the caller still owns it.
     */
    public static final String readAll(Reader reader) throws IOException {
        StringWriter buffer = new StringWriter();
        char[] buf = new char[8192];
        for (int read = reader.read(buf); read >= 0; read = reader.read(buf)) {
            buffer.write(buf, 0, read);
        }
        return buffer.toString();
    }

    /**
     * Throws any Throwable, checked or not, without a throws clause: the cast to T is erased at
     * run time and T is inferred as RuntimeException at call sites. The declared return value is
     * never produced; it lets callers write throw sneakyThrow(e) so the compiler sees that control
     * ends there.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable th) throws T {
        throw (T) th;
    }

    /**
     * Treats a Failure as a wrapped error and rethrows its exception unchanged, even if checked;
     * any other value, including null, returns normally.
     */
    public static final void throwOnFailure(Object value) {
        if (value instanceof Failure) {
            throw sneakyThrow(((Failure) value).exception);
        }
    }

    /**
     * Runs one probe through transform, which receives the sink to write into and returns a
     * ProbeOutcome. The RAM path is tried first when allowed; a failure whose reason is listed in
     * Flags.failureCodes is replayed once on a cache file while Flags.diskRetries remains, and the
     * outcome of that replay decides whether memfds are used again. Any other outcome, good or
     * bad, is returned as it stands.
     */
    public static ProbeOutcome runProbe(Context ctx, long budgetBytes, Transformer transform) throws JSONException {
        List<String> list = ProbeRecorderHelper.probeNames;
        try {
            // Clears leftover probe files from the cache directory before a new run; any error
            // while listing or deleting is swallowed so cleanup never stops the probe.
            File[] files = ctx.getCacheDir().listFiles(new CacheFileFilter());
            if (files != null) {
                for (File file : files) {
                    file.delete();
                }
            }
        } catch (Throwable th) {
        }
        Flags sink = null;
        // Flags.memfdState acts as three states: null means untried, TRUE means memfd recording
        // has worked and FALSE means memfd is given up. RAM is also tried only on API 30 or later
        // and only for budgets up to 192 MiB.
        if (!DeviceCapabilityUtils.equalsNullable(Flags.memfdState, Boolean.FALSE) && Build.VERSION.SDK_INT >= 30 && budgetBytes <= 192 * 1024 * 1024) {
            Object systemService = ctx.getSystemService(Context.ACTIVITY_SERVICE);
            ActivityManager am;
            if (systemService instanceof ActivityManager) {
                am = (ActivityManager) systemService;
            } else {
                am = null;
            }
            if (am != null) {
                ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
                am.getMemoryInfo(info);
                // the probe wants six times its budget free before recording into RAM
                long needed = budgetBytes * 6L;
                // Example: a 100 MiB budget needs at least 600 MiB of availMem. The lowMemory flag
                // alone also skips RAM, and memfdState is left unchanged, so a later call with
                // more free memory can still try.
                if (info.lowMemory || info.availMem < needed) {
                    Log.i("ProbeSink", "RAM sink skipped: " + info.availMem / 1048576L + "MB free, wanted "
                            + needed / 1048576L + "MB of headroom (low=" + info.lowMemory + ")");
                } else {
                    Object value;
                    try {
                        // Creating the memfd can throw; the throwable is wrapped in a Failure
                        // instead of escaping, so the code below only has to branch on the result.
                        FileDescriptor fileDescriptor = MemfdFactory.createMemfd();
                        value = new MemfdSink(Objects.requireNonNull(fileDescriptor));
                    } catch (Throwable th2) {
                        value = new Failure(th2);
                    }
                    // A null from exceptionOrNull means value holds the MemfdSink; otherwise
                    // memfdState becomes FALSE, which the guard above reads, so later calls in
                    // this process go straight to cache files.
                    Object ex = Results.exceptionOrNull(value);
                    if (ex == null) {
                        sink = (Flags) value;
                    } else {
                        Flags.memfdState = Boolean.FALSE;
                        ErrnoException errnoException;
                        // The log shows the numeric errno when the failure is an ErrnoException,
                        // and otherwise the exception itself.
                        if (ex instanceof ErrnoException) {
                            errnoException = (ErrnoException) ex;
                        } else {
                            errnoException = null;
                        }
                        Log.w("ProbeSink", "memfd_create refused ("
                                + String.valueOf(errnoException != null ? Integer.valueOf(errnoException.errno) : ex)
                                + "); using files");
                    }
                }
            }
        }
        if (sink != null) {
            ProbeOutcome outcome = runProbeOnSink(sink, transform);
            // Only failures whose reason is in Flags.failureCodes are treated as possibly caused
            // by the memfd; other failures are returned without a disk replay.
            if (!outcome.ok && CollectionUtils.containsElement(Flags.failureCodes, outcome.reason)) {
                // Flags.diskRetries is a process-wide budget shared by every call, so once it
                // reaches zero, failing RAM runs are returned without any disk comparison.
                if (Flags.diskRetries <= 0) {
                    Log.w("ProbeSink", "RAM rung failed (" + outcome.reason
                            + ") and the disk-retry budget is spent; taking the verdict as it stands");
                    return outcome;
                }
                Flags.diskRetries--;
                Log.w("ProbeSink", "RAM rung failed (" + outcome.reason
                        + "); re-running the identical rung on the flash (" + Flags.diskRetries
                        + " experiment(s) left)");
                // The same transform is replayed against a fresh cache file, and its outcome
                // replaces the RAM one as the result.
                ProbeOutcome disk = runProbeOnFile(ctx, transform);
                // The replay succeeded where RAM failed, so memfd is disabled for the rest of the
                // process; a failing replay leaves memfdState as it was.
                if (disk.ok) {
                    Flags.memfdState = Boolean.FALSE;
                    Log.w("ProbeSink",
                            "the flash succeeded where RAM failed: this device's muxer will not take a memfd, using cache files from here on");
                }
                return disk;
            }
            // The first successful RAM run on a device whose state is still unknown records TRUE;
            // a state already set is not overwritten.
            if (outcome.ok && Flags.memfdState == null) {
                Flags.memfdState = Boolean.TRUE;
                Log.i("ProbeSink", "this device records into a memfd; probe clips stay in RAM");
            }
            return outcome;
        }
        // Reached when RAM was not attempted or memfd creation failed.
        return runProbeOnFile(ctx, transform);
    }

    /**
     * Estimates the byte size of a clip: duration plus 2000 ms of slack, times bytes per second,
     * plus 25%. Example: 8,000,000 bit/s for 10,000 ms gives 12,000 × 1,000,000 / 1000 =
     * 12,000,000, then × 5 / 4 = 15,000,000 bytes. bitrate / 8L is computed in long.
     */
    public static long estimateBytes(int bitrate, long durMs) {
        return (durMs + 2000L) * (bitrate / 8L) / 1000L * 5L / 4L;
    }

    /**
     * Resolves an attribute from the context's theme, following resource references because
     * resolveRefs is true; returns null when the theme does not define it.
     */
    public static TypedValue resolveThemeAttribute(Context context, int i2) {
        TypedValue value = new TypedValue();
        if (context.getTheme().resolveAttribute(i2, value, true)) {
            return value;
        }
        return null;
    }

    /**
     * Reads a boolean theme attribute; for example a resolved boolean true gives data 1, so it
     * returns true whatever z is.
     */
    public static boolean getThemeBoolean(Context context, int i2, boolean z) {
        TypedValue value = resolveThemeAttribute(context, i2);
        // Any other resolved type, or an unresolved attribute, yields the default z.
        if (value != null && value.type == TypedValue.TYPE_INT_BOOLEAN) {
            return value.data != 0;
        }
        return z;
    }

    /**
     * Returns null when the android-namespace attribute is absent from the XML, so a missing
     * attribute is not mistaken for a value in the TypedArray.
     */
    public static String getOptionalString(TypedArray typedArray, XmlPullParser xmlPullParser, String attrName, int resId) {
        if (!hasAndroidAttribute(xmlPullParser, attrName)) {
            return null;
        }
        return typedArray.getString(resId);
    }

    /**
     * Prefers a colour state list loaded by Colors.colorStateList from the referenced resource id.
     * It falls back to TypedArray.getColorStateList when no value is set, the id is 0 (a literal
     * colour rather than a reference) or that loader returns null.
     */
    public static ColorStateList loadColorStateList(Context context, TypedArray typedArray, int resId) {
        ColorStateList createFromXmlInner;
        if (typedArray.hasValue(resId)) {
            int refId = typedArray.getResourceId(resId, 0);
            if (refId != 0 && (createFromXmlInner = Colors.colorStateList(context, refId)) != null) {
                return createFromXmlInner;
            }
        }
        return typedArray.getColorStateList(resId);
    }

    /**
     * Rounds to one decimal place through Math.round on the value scaled by ten; for example 1.26
     * becomes 12.6, rounds to 13 and returns 1.3.
     */
    public static final double roundToTenth(double value) {
        return Math.round(value * 10.0d) / 10.0d;
    }

    /**
     * Values beyond the int range saturate, for example 3.0e9 gives Integer.MAX_VALUE. Inside the
     * range Math.round rounds halves upward, so 2.5 gives 3 and -2.5 gives -2.
     */
    public static int roundToInt(double value) {
        if (!Double.isNaN(value)) {
            if (value > Integer.MAX_VALUE) {
                return Integer.MAX_VALUE;
            }
            if (value < Integer.MIN_VALUE) {
                return Integer.MIN_VALUE;
            }
            return (int) Math.round(value);
        }
        // NaN is handed to Checks.throwIllegalArgumentException; the return 0 after it runs only
        // if that call returns.
        Checks.throwIllegalArgumentException("Cannot round NaN value.");
        return 0;
    }

    /**
     * Packs one probe run into a RunResult. Elapsed time is taken from the monotonic nanoTime
     * start; the thermal status and battery temperature are read at the moment of this call, and
     * holder.value must be a String or null, since it is cast.
     */
    public static final RunResult buildProbeResult(long startedAt, ArrayList aOut, Context context, Holder holder, long startNanos, BenchmarkStatus status, String str) {
        // Nanoseconds are divided down to whole milliseconds, for example 2,500,000,000 ns becomes
        // 2500 ms.
        long elapsedMs = (System.nanoTime() - startNanos) / 1000000L;
        int i2;
        int i;
        int i3;
        // Resolution and frame rate come from the last sample in aOut; when lastOrNull gives null
        // they fall back to 0 × 0 at 30 fps.
        ProbeSample probeSample = (ProbeSample) CollectionUtils.lastOrNull(aOut);
        if (probeSample != null) {
            i2 = probeSample.width;
        } else {
            i2 = 0;
        }
        ProbeSample probeSample2 = (ProbeSample) CollectionUtils.lastOrNull(aOut);
        if (probeSample2 != null) {
            i = probeSample2.height;
        } else {
            i = 0;
        }
        ProbeSample probeSample3 = (ProbeSample) CollectionUtils.lastOrNull(aOut);
        if (probeSample3 != null) {
            i3 = probeSample3.targetFps;
        } else {
            i3 = 30;
        }
        return new RunResult(startedAt, aOut, status, elapsedMs, str, i2, i, i3, ThermalStatus.currentStatus(context), CooldownMonitor.batteryTemp(context), (String) holder.value);
    }

    /**
     * Hands the sink to transform and returns its outcome, marking in the details and the fifth
     * constructor argument whether the sink reported itself seekable. A seekable sink is recorded
     * as "ram" and any other as "disk".
     */
    public static ProbeOutcome runProbeOnSink(Flags sink, Transformer transform) throws JSONException {
        ProbeOutcome outcome;
        try {
            outcome = (ProbeOutcome) transform.transform(sink);
        } finally {
            sink.deleteFile();
        }
        // details may be null, in which case no "sink" entry is written but the returned outcome
        // still carries the flag.
        JSONObject jSONObject = outcome.details;
        if (jSONObject != null) {
            jSONObject.put("sink", sink.isSeekable() ? "ram" : "disk");
        }
        return new ProbeOutcome(outcome.ok, outcome.bytes, outcome.reason, outcome.details, sink.isSeekable());
    }

    /**
     * Records into a new temporary probe*.mp4 in the cache directory, where runProbe's next
     * cleanup pass can find it.
     */
    public static ProbeOutcome runProbeOnFile(Context ctx, Transformer transform) throws JSONException {
        Object value;
        try {
            value = new FileOutputTarget(Objects.requireNonNull(File.createTempFile("probe", ".mp4", ctx.getCacheDir())));
        } catch (Throwable th) {
            value = new Failure(th);
        }
        // If the temp file cannot be created, transform is called with a null sink and its outcome
        // is returned directly, so transform must cope with null and no sink cleanup runs.
        Flags sink = (Flags) (value instanceof Failure ? null : value);
        if (sink == null) {
            return (ProbeOutcome) transform.transform(null);
        }
        return runProbeOnSink(sink, transform);
    }

    /**
     * On API 23 and later this delegates to Api23PopupCompat; older releases write PopupWindow's
     * private mOverlapAnchor field through reflection.
     */
    public static void setOverlapAnchor(ContextPopupWindow popupWindow, boolean overlapAnchor) {
        if (Build.VERSION.SDK_INT >= 23) {
            Api23PopupCompat.setOverlapAnchor(popupWindow, overlapAnchor);
            return;
        }
        // The lookup runs once: overlapAnchorLooked is set even when the field is missing, and the
        // null field then makes every later call a no-op.
        if (!overlapAnchorLooked) {
            try {
                Field declaredField = PopupWindow.class.getDeclaredField("mOverlapAnchor");
                overlapAnchorField = declaredField;
                declaredField.setAccessible(true);
            } catch (NoSuchFieldException e) {
                Log.i("PopupWindowCompatApi21", "Could not fetch mOverlapAnchor field from PopupWindow", e);
            }
            overlapAnchorLooked = true;
        }
        Field field = overlapAnchorField;
        if (field != null) {
            try {
                // The field is written directly, and an access failure is only logged, so the
                // popup keeps its current overlap behaviour.
                field.set(popupWindow, Boolean.valueOf(overlapAnchor));
            } catch (IllegalAccessException e2) {
                Log.i("PopupWindowCompatApi21", "Could not set overlap anchor field in PopupWindow", e2);
            }
        }
    }

    /**
     * On API 26 and later the platform tooltip is used through TooltipHelper; older releases rely
     * on TooltipHandler's static activeHover and activeLong slots.
     */
    public static void setTooltipText(View view, CharSequence tooltipText) {
        if (Build.VERSION.SDK_INT >= 26) {
            TooltipHelper.setTooltipText(view, tooltipText);
            return;
        }
        // A hover tooltip currently attached to this view is cleared first, so stale text never
        // stays on screen after the text changes.
        TooltipHandler handler = TooltipHandler.activeHover;
        if (handler != null && handler.anchor == view) {
            TooltipHandler.setActiveHover(null);
        }
        // Empty or null text removes the tooltip: a visible long-press tooltip for this view is
        // hidden and the long-click and hover listeners are detached.
        if (TextUtils.isEmpty(tooltipText)) {
            TooltipHandler handler2 = TooltipHandler.activeLong;
            if (handler2 != null && handler2.anchor == view) {
                handler2.hide();
            }
            view.setOnLongClickListener(null);
            view.setLongClickable(false);
            view.setOnHoverListener(null);
            return;
        }
        // The new handler is not stored here; any attachment to the view comes from the
        // TooltipHandler constructor itself.
        new TooltipHandler(view, tooltipText);
    }

    /**
     * Same pattern as setOverlapAnchor: delegate on API 23 and later, otherwise call the hidden
     * method once found by reflection; every failure is silently ignored.
     */
    public static void setWindowLayoutType(PopupWindow popupWindow, int layoutType) {
        if (Build.VERSION.SDK_INT >= 23) {
            Api23PopupCompat.setWindowLayoutType(popupWindow, layoutType);
            return;
        }
        // The lookup is attempted only once; a missing method leaves setWindowLayoutTypeMethod
        // null, which skips the invoke on every later call.
        if (!setWindowLayoutTypeLooked) {
            try {
                setWindowLayoutTypeMethod = PopupWindow.class.getDeclaredMethod("setWindowLayoutType", Integer.TYPE);
                setWindowLayoutTypeMethod.setAccessible(true);
            } catch (Exception e) {
            }
            setWindowLayoutTypeLooked = true;
        }
        Method method = setWindowLayoutTypeMethod;
        if (method != null) {
            try {
                method.invoke(popupWindow, Integer.valueOf(layoutType));
            } catch (Exception e2) {
            }
        }
    }

    /**
     * Builds the half-open range from i up to but excluding until, for example untilRange(0, 3)
     * covers 0, 1 and 2.
     */
    public static IntRange untilRange(int i, int until) {
        // until equal to Integer.MIN_VALUE would make until - 1 overflow to MAX_VALUE and produce
        // a huge range, so the empty range is returned instead.
        if (until <= Integer.MIN_VALUE) {
            return IntRange.EMPTY;
        }
        return new IntRange(i, until - 1, 1);
    }

    /**
     * Formats length elements of objArr starting at start as "[a, b]". An element that is the
     * collection itself is printed as "(this Collection)" instead of being formatted, which would
     * otherwise recurse forever; for example ["x", collection] gives "[x, (this Collection)]".
     */
    public static final String arrayToString(Object[] objArr, int start, int length, CollectionSelf collection) {
        // The capacity is only a first guess of three chars per element plus the brackets; the
        // builder grows as needed.
        StringBuilder sb = new StringBuilder(length * 3 + 2);
        sb.append("[");
        for (int i2 = 0; i2 < length; i2++) {
            if (i2 > 0) {
                sb.append(", ");
            }
            Object element = objArr[start + i2];
            if (element == collection) {
                sb.append("(this Collection)");
            } else {
                sb.append(element);
            }
        }
        return sb.append("]").toString();
    }

    /**
     * Lists every selectable lens, back lenses first, then front ones. Each side starts from the
     * first camera id facing that way and is expanded by getRearCameras or getFrontCameras.
     */
    public static ArrayList listCameraLenses(CameraManager manager) {
        ArrayList lenses = new ArrayList();
        // Facing value 1 is CameraCharacteristics.LENS_FACING_BACK; value 0 used below is
        // LENS_FACING_FRONT.
        String rearId = findCameraIdByFacing(manager, 1);
        if (rearId != null) {
            for (RearLens rl : (List<RearLens>) getRearCameras(manager, rearId)) {
                lenses.add(new CameraIdentity(rl.openCameraId, rl.physicalId, rl.label, 1));
            }
        }
        String frontId = findCameraIdByFacing(manager, 0);
        if (frontId != null) {
            for (RearLens fl : (List<RearLens>) getFrontCameras(manager, frontId)) {
                lenses.add(new CameraIdentity(fl.openCameraId, fl.physicalId, fl.label, 0));
            }
        }
        return lenses;
    }

    /**
     * Clamps negatives to zero; for example -5 returns 0 and 7 returns 7.
     */
    public static int nonNegative(int firstResId) {
        return firstResId < 0 ? 0 : firstResId;
    }

    /**
     * Clamps coerceIn into the inclusive range and rejects an inverted range. For example (5.0,
     * 0.0, 3.0) returns 3.0, (-1.0, 0.0, 3.0) returns 0.0, and (1.0, 3.0, 0.0) throws
     * IllegalArgumentException.
     */
    public static float coerceInRangeFloat(float coerceIn, float minimumValue, float maximumValue) {
        if (minimumValue > maximumValue) {
            StringBuilder sb = new StringBuilder();
            sb.append("Cannot coerce value to an empty range: maximum ");
            sb.append(maximumValue);
            sb.append(" is less than minimum ");
            sb.append(minimumValue);
            sb.append(".");
            throw new IllegalArgumentException(sb.toString());
        } else if (coerceIn < minimumValue) {
            return minimumValue;
        } else {
            return coerceIn > maximumValue ? maximumValue : coerceIn;
        }
    }

    /**
     * Integer version of coerceInRangeFloat with the same checks; for example (-3, 0, 10) returns
     * 0.
     */
    public static int coerceInRangeInt(int i, int minimumValue, int maximumValue) {
        if (minimumValue > maximumValue) {
            StringBuilder sb = new StringBuilder();
            sb.append("Cannot coerce value to an empty range: maximum ");
            sb.append(maximumValue);
            sb.append(" is less than minimum ");
            sb.append(minimumValue);
            sb.append(".");
            throw new IllegalArgumentException(sb.toString());
        } else if (i < minimumValue) {
            return minimumValue;
        } else {
            return i > maximumValue ? maximumValue : i;
        }
    }

    /**
     * Returns 0 when the permission is granted, -1 when it is denied or no package can be found
     * for the uid, and -2 when the permission is granted but its app-op is not allowed.
     */
    public static int checkPermission(Context context, String str) {
        String op;
        int pid = android.os.Process.myPid();
        int uid = android.os.Process.myUid();
        String packageName = context.getPackageName();
        // A plain permission denial ends the check before any app-op lookup.
        if (context.checkPermission(str, pid, uid) == -1) {
            return -1;
        }
        // Only permissions that map to an app-op, which permissionToOp reports on API 23 and
        // later, go through the app-op check; the rest are granted once the permission check
        // passes.
        if (Build.VERSION.SDK_INT >= 23) {
            op = PermissionCompat.permissionToOp(str);
        } else {
            op = null;
        }
        if (op != null) {
            // Without a package name from the context, the first package registered for this uid
            // is used.
            if (packageName == null) {
                String[] packagesForUid = context.getPackageManager().getPackagesForUid(uid);
                if (packagesForUid == null || packagesForUid.length <= 0) {
                    return -1;
                }
                packageName = packagesForUid[0];
            }
            // Mode 0 means the op is allowed; the starting value is not allowed, so a path that
            // never queries the op reports -2.
            int mode = 1;
            if (android.os.Process.myUid() == uid && Objects.equals(context.getPackageName(), packageName)) {
                if (Build.VERSION.SDK_INT >= 29) {
                    AppOpsManager manager = AppOpsCompat.appOpsManager(context);
                    // On API 29 and later the op is checked for the calling uid with packageName,
                    // and only if that is allowed, checked again for this uid with the context's
                    // op package name; both must be allowed for a 0 result.
                    mode = AppOpsCompat.checkOpForUid(manager, op, Binder.getCallingUid(), packageName);
                    if (mode == 0) {
                        mode = AppOpsCompat.checkOpForUid(manager, op, uid, AppOpsCompat.opPackageName(context));
                    }
                } else if (Build.VERSION.SDK_INT >= 23) {
                    mode = PermissionCompat.checkOpNoThrow(PermissionCompat.getSystemServiceOf(context, AppOpsManager.class), op, packageName);
                }
            } else if (Build.VERSION.SDK_INT >= 23) {
                mode = PermissionCompat.checkOpNoThrow(PermissionCompat.getSystemServiceOf(context, AppOpsManager.class), op, packageName);
            }
            if (mode != 0) {
                return -2;
            }
        }
        return 0;
    }

    /**
     * Copies a raw resource into outFile and always closes the resource stream, ignoring close
     * errors. An id that does not exist makes openRawResource throw Resources.NotFoundException,
     * which is not caught here.
     */
    public static boolean copyRawResourceToFile(File outFile, Resources res, int id) {
        InputStream in = null;
        try {
            in = res.openRawResource(id);
            return copyStreamToFile(outFile, in);
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                }
            }
        }
    }

    /**
     * Writes inputStream into outFile, truncating any old content because append is false. It
     * returns false on any IOException. The input stream is not closed here, so the caller keeps
     * ownership.
     */
    public static boolean copyStreamToFile(File outFile, InputStream inputStream) {
        // Disk writes are allowed temporarily under StrictMode so this works on a thread whose
        // policy forbids them; the old policy is restored in the finally block.
        StrictMode.ThreadPolicy oldPolicy = StrictMode.allowThreadDiskWrites();
        FileOutputStream outputStream = null;
        try {
            outputStream = new FileOutputStream(outFile, false);
            byte[] buffer = new byte[1024];
            while (true) {
                int read = inputStream.read(buffer);
                if (read == -1) {
                    break;
                }
                outputStream.write(buffer, 0, read);
            }
            return true;
        } catch (IOException e) {
            Log.e("TypefaceCompatUtil", "Error copying resource contents to temp file: " + e.getMessage());
            return false;
        } finally {
            if (outputStream != null) {
                try {
                    outputStream.close();
                } catch (IOException e2) {
                }
            }
            StrictMode.setThreadPolicy(oldPolicy);
        }
    }

    /**
     * Wraps a throwable as a Failure value, the same form the try blocks in this class use in
     * place of a result.
     */
    public static final Failure wrapFailure(Throwable th) {
        return new Failure(th);
    }

    /**
     * Returns labelled back lenses that can be opened through openId. Below API 28, or when both
     * strategies find fewer than two lenses, it returns only the single "Rear" fallback. The first
     * strategy reads the physical cameras behind a logical openId; the second scans numbered ids
     * for standalone back cameras.
     */
    public static List getRearCameras(CameraManager manager, String openId) {
        List emptyList = EmptyList.INSTANCE;
        List fallback = DeviceCapabilityUtils.singletonListOf(new RearLens(openId, null, "Rear"));
        if (Build.VERSION.SDK_INT >= 28) {
            Object value;
            try {
                value = manager.getCameraCharacteristics(openId);
            } catch (Throwable th) {
                value = new Failure(th);
            }
            // A failure to read the characteristics skips the logical-camera strategy and goes to
            // the id scan.
            CameraCharacteristics characteristics = (CameraCharacteristics) (value instanceof Failure ? null : value);
            ArrayList connected = null;
            if (characteristics != null) {
                int[] capabilities = characteristics.get(CameraCharacteristics.REQUEST_AVAILABLE_CAPABILITIES);
                // capability 11: logical multi-camera
                boolean logical = ArrayUtils.contains(capabilities == null ? new int[0] : capabilities, 11);
                Object value3;
                try {
                    value3 = characteristics.getPhysicalCameraIds();
                } catch (Throwable th2) {
                    value3 = new Failure(th2);
                }
                // A failure reading physical ids is treated as no ids, which the size check below
                // then rejects.
                Set ids = (Set) (value3 instanceof Failure ? null : value3);
                List ids2;
                if (ids != null) {
                    ids2 = CollectionUtils.toArrayList(ids);
                } else {
                    ids2 = emptyList;
                }
                // Needs the logical multi-camera capability and at least two physical ids;
                // otherwise the id scan below runs.
                if (logical && ids2.size() >= 2) {
                    ArrayList lenses = new ArrayList();
                    for (String physicalId : (List<String>) ids2) {
                        // readLensInfo returns null for any physical camera without focal length
                        // or sensor size, so such ids are dropped rather than failing the whole
                        // list.
                        PhysLens lens = readLensInfo(manager, physicalId);
                        if (lens != null) {
                            lenses.add(lens);
                        }
                    }
                    List physicRaw;
                    if (lenses.isEmpty()) {
                        physicRaw = EmptyList.INSTANCE;
                    } else {
                        ArrayList lensList = new ArrayList();
                        for (Object lens : lenses) {
                            // Lenses with a zero or negative focal length are excluded before
                            // grouping.
                            if (((PhysLens) lens).focalMm > 0.0f) {
                                lensList.add(lens);
                            }
                        }
                        // group by focal length in hundredths of a millimetre
                        LinkedHashMap groups = new LinkedHashMap();
                        for (Object lens : lensList) {
                            // The key is the focal length rounded to hundredths, so 4.38 and 4.384
                            // mm both map to 438 and count as one lens.
                            Integer key = Math.round(((PhysLens) lens).focalMm * 100.0f);
                            Object group = groups.get(key);
                            if (group == null) {
                                group = new ArrayList();
                                groups.put(key, group);
                            }
                            ((List) group).add(lens);
                        }
                        ArrayList bestPerFocal = new ArrayList(groups.size());
                        // From each focal group only the lens with the largest
                        // DeviceCapabilityUtils.sensorArea survives; the strict comparison keeps
                        // the first lens on ties.
                        for (Map.Entry entry : (Set<Map.Entry>) groups.entrySet()) {
                            Iterator iterator = ((List) entry.getValue()).iterator();
                            Object maxElem;
                            if (!iterator.hasNext()) {
                                maxElem = null;
                            } else {
                                maxElem = iterator.next();
                                if (iterator.hasNext()) {
                                    double maxValue = DeviceCapabilityUtils.sensorArea((PhysLens) maxElem);
                                    do {
                                        Object next = iterator.next();
                                        double nextValue = DeviceCapabilityUtils.sensorArea((PhysLens) next);
                                        if (Double.compare(maxValue, nextValue) < 0) {
                                            maxValue = nextValue;
                                            maxElem = next;
                                        }
                                    } while (iterator.hasNext());
                                }
                            }
                            bestPerFocal.add((PhysLens) maxElem);
                        }
                        if (bestPerFocal.isEmpty()) {
                            physicRaw = EmptyList.INSTANCE;
                        } else {
                            // The main lens is the one with the largest sensor area among the
                            // survivors, again keeping the first on ties.
                            Iterator iterator2 = bestPerFocal.iterator();
                            Object mainElem;
                            if (!iterator2.hasNext()) {
                                mainElem = null;
                            } else {
                                mainElem = iterator2.next();
                                if (iterator2.hasNext()) {
                                    double maxValue = DeviceCapabilityUtils.sensorArea((PhysLens) mainElem);
                                    do {
                                        Object next = iterator2.next();
                                        double nextValue = DeviceCapabilityUtils.sensorArea((PhysLens) next);
                                        if (Double.compare(maxValue, nextValue) < 0) {
                                            mainElem = next;
                                            maxValue = nextValue;
                                        }
                                    } while (iterator2.hasNext());
                                }
                            }
                            PhysLens main = (PhysLens) mainElem;
                            String mainId = main.id;
                            // The wide lens is the one with the smallest equivalent focal length
                            // from lensEquivFocal; an unknown value counts as Integer.MAX_VALUE,
                            // so a lens without one is picked only when no other lens beats it,
                            // and the first wins ties.
                            Iterator iterator3 = bestPerFocal.iterator();
                            Object wideElem;
                            if (!iterator3.hasNext()) {
                                wideElem = null;
                            } else {
                                wideElem = iterator3.next();
                                if (iterator3.hasNext()) {
                                    Integer num = DeviceCapabilityUtils.lensEquivFocal((PhysLens) wideElem);
                                    int minValue = num != null ? num.intValue() : Integer.MAX_VALUE;
                                    do {
                                        Object next = iterator3.next();
                                        Integer num2 = DeviceCapabilityUtils.lensEquivFocal((PhysLens) next);
                                        int nextValue = num2 != null ? num2.intValue() : Integer.MAX_VALUE;
                                        if (minValue > nextValue) {
                                            wideElem = next;
                                            minValue = nextValue;
                                        }
                                    } while (iterator3.hasNext());
                                }
                            }
                            PhysLens wide = (PhysLens) wideElem;
                            float f = main.focalMm;
                            float f2 = main.sensorWMm;
                            float f3 = main.sensorHMm;
                            float diag = (float) Math.sqrt(f3 * f3 + f2 * f2);
                            // 35mm-equivalent focal length of the main lens (43.2666 mm full-frame diagonal)
                            Integer mainEq = (diag <= 0.0f || f <= 0.0f) ? null : Integer.valueOf(Math.round(f * 43.2666f / diag));
                            int tele;
                            // tele counts lenses whose equivalent focal length is above the
                            // main's; for example an f of 6.0 mm on an 8.0 × 6.0 mm sensor gives
                            // diag 10 and mainEq round(25.96) = 26, and a lens at 78 then counts
                            // as telephoto.
                            if (mainEq == null || bestPerFocal.isEmpty()) {
                                tele = 0;
                            } else {
                                tele = 0;
                                for (Object lens : bestPerFocal) {
                                    Integer eq = DeviceCapabilityUtils.lensEquivFocal((PhysLens) lens);
                                    // An unknown equivalent focal length counts as 0 and so is
                                    // never telephoto; the overflow check only guards the counter.
                                    if ((eq != null ? eq.intValue() : 0) > mainEq.intValue() && ++tele < 0) {
                                        throw new ArithmeticException("Count overflow has happened.");
                                    }
                                }
                            }
                            List mainFirst = DeviceCapabilityUtils.singletonListOf(main);
                            ArrayList others = new ArrayList();
                            for (Object lens : bestPerFocal) {
                                if (!((PhysLens) lens).id.equals(mainId)) {
                                    others.add(lens);
                                }
                            }
                            // The main lens always comes first and the rest follow in
                            // SizeComparator(6) order.
                            ArrayList ordered = CollectionUtils.plus(mainFirst, CollectionUtils.sortedWith(others, new SizeComparator(6)));
                            ArrayList labelled = new ArrayList(CollectionUtils.collectionSizeOrDefault(ordered));
                            for (Object o : ordered) {
                                PhysLens item = (PhysLens) o;
                                Integer labelEq = DeviceCapabilityUtils.lensEquivFocal(item);
                                String id2 = item.id;
                                // The zoom factor is the lens's equivalent focal length over the
                                // main's, for example 78 / 26 = 3.0; it stays null when either
                                // value is unknown or mainEq is not positive.
                                Float labelZoom = (labelEq == null || mainEq == null || mainEq.intValue() <= 0) ? null : Float.valueOf((float) labelEq.intValue() / mainEq.intValue());
                                String str;
                                // Checks run in order: Main, then the widest lens, then zoom above
                                // 1 as Telephoto, which gets the formatted zoom only when there
                                // are two or more telephotos, then any other known zoom, and last
                                // the raw focal length such as "4.4mm".
                                if (id2.equals(mainId)) {
                                    str = "Main";
                                } else if (id2.equals(wide != null ? wide.id : null)) {
                                    str = "Ultrawide";
                                } else if (labelZoom != null && labelZoom.floatValue() > 1.0f) {
                                    str = tele > 1 ? "Telephoto ".concat(DeviceCapabilityUtils.formatScale(labelZoom.floatValue())) : "Telephoto";
                                } else if (labelZoom != null) {
                                    str = DeviceCapabilityUtils.formatScale(labelZoom.floatValue());
                                } else {
                                    str = String.format(Locale.ROOT, "%.1fmm", Float.valueOf(item.focalMm));
                                }
                                labelled.add(new CapabilityPair(id2, str));
                            }
                            physicRaw = labelled;
                        }
                    }
                    // Fewer than two labelled lenses means the logical camera offers no choice, so
                    // the id scan is tried instead.
                    if (physicRaw.size() >= 2) {
                        connected = new ArrayList(CollectionUtils.collectionSizeOrDefault(physicRaw));
                        for (CapabilityPair pair : (Iterable<CapabilityPair>) physicRaw) {
                            // Every entry opens the same logical openId and names its physical
                            // camera as the second field.
                            connected.add(new RearLens(openId, (String) pair.first, (String) pair.second));
                        }
                    }
                }
            }
            if (connected != null) {
                return connected;
            }
            // Id-scan strategy: back cameras that are not logical, keyed by their own id, one per
            // focal length.
            LinkedHashMap firstLensPerFocalMm = new LinkedHashMap();
            Object value2;
            try {
                String[] cameraIdList = manager.getCameraIdList();
                value2 = ArrayUtils.asList(cameraIdList);
            } catch (Throwable th3) {
                value2 = new Failure(th3);
            }
            // If getCameraIdList throws, the scan proceeds with an empty public list.
            List publicIds = (List) (value2 instanceof Failure ? emptyList : value2);
            LensScanResult scan = lensCache;
            // The scan is rebuilt only when there is no cached result or the public id list
            // changed; otherwise every caller reuses the same LensScanResult.
            if (scan == null || !((List) scan.publicIds).equals(publicIds)) {
                ArrayList lenses3 = new ArrayList();
                LinkedHashSet hidden = new LinkedHashSet();
                ArrayList notAuthorized = new ArrayList();
                ArrayList logicalIds = new ArrayList();
                ArrayList noFocal = new ArrayList();
                // also try the ids 0..99, which may include cameras missing from getCameraIdList
                IntRange range = new IntRange(0, 99, 1);
                ArrayList numberedIds = new ArrayList(CollectionUtils.collectionSizeOrDefault(range));
                Iterator rangeIterator = range.iterator();
                while (true) {
                    IntRangeIterator intIterator = (IntRangeIterator) rangeIterator;
                    if (!intIterator.hasNext()) {
                        break;
                    }
                    numberedIds.add(String.valueOf(intIterator.nextInt()));
                }
                // Public ids come first, then "0" through "99"; the LinkedHashSet removes
                // duplicates while keeping that order, so a public id such as "0" is probed once.
                ArrayList candidateIds = CollectionUtils.plus(publicIds, numberedIds);
                int absent = 0;
                for (String camId : (List<String>) CollectionUtils.toArrayList(new LinkedHashSet(candidateIds))) {
                    CameraCharacteristics cc2;
                    try {
                        // An IllegalArgumentException is counted as an id with no camera; any
                        // other throwable is recorded with its class name as a refused id.
                        cc2 = manager.getCameraCharacteristics(camId);
                    } catch (IllegalArgumentException e1) {
                        absent++;
                        continue;
                    } catch (Throwable th4) {
                        notAuthorized.add(camId + "(" + th4.getClass().getSimpleName() + ")");
                        continue;
                    }
                    Integer lensFacing = cc2.get(CameraCharacteristics.LENS_FACING);
                    // Only back-facing cameras are kept; a missing facing value is skipped too.
                    if (lensFacing == null || lensFacing.intValue() != 1) {
                        continue;
                    }
                    int[] capabilities2 = cc2.get(CameraCharacteristics.REQUEST_AVAILABLE_CAPABILITIES);
                    if (capabilities2 == null) {
                        capabilities2 = new int[0];
                    }
                    // Logical cameras are listed for the log but not used as lenses, since each
                    // would duplicate its physical lenses.
                    if (ArrayUtils.contains(capabilities2, 11)) {
                        logicalIds.add(camId);
                        continue;
                    }
                    float[] focalLengths = cc2.get(CameraCharacteristics.LENS_INFO_AVAILABLE_FOCAL_LENGTHS);
                    Float focal;
                    if (focalLengths != null && focalLengths.length != 0) {
                        focal = Float.valueOf(focalLengths[0]);
                    } else {
                        focal = null;
                    }
                    if (focal == null) {
                        noFocal.add(camId);
                        continue;
                    }
                    SizeF sensor = cc2.get(CameraCharacteristics.SENSOR_INFO_PHYSICAL_SIZE);
                    // The first available focal length is used, and a missing sensor size is
                    // stored as 0 × 0 mm.
                    lenses3.add(new PhysLens(camId, focal.floatValue(), sensor != null ? sensor.getWidth() : 0.0f, sensor != null ? sensor.getHeight() : 0.0f));
                    // A usable camera absent from getCameraIdList is marked hidden; the log marks
                    // such ids with *.
                    if (!publicIds.contains(camId)) {
                        hidden.add(camId);
                    }
                }
                scan = new LensScanResult(publicIds, lenses3, hidden, notAuthorized, logicalIds, noFocal, absent);
                String rear = CollectionUtils.joinToString(lenses3, null, new MultiFunction(6, scan), 31);
                Log.i("RearLenses", "id scan 0..99: public=" + publicIds + " rear=[" + rear
                        + "] (* = not in getCameraIdList) logical=" + logicalIds + " noFocal=" + noFocal
                        + " absent=" + absent);
                if (!notAuthorized.isEmpty()) {
                    Log.w("RearLenses", "camera ids refused to this app: " + notAuthorized);
                }
                lensCache = scan;
            }
            ArrayList cachedLenses = (ArrayList) scan.lenses;
            int size = cachedLenses.size();
            for (int i = 0; i < size; i++) {
                PhysLens lens = (PhysLens) cachedLenses.get(i);
                // Unlike the logical path, the first lens seen for each focal key is kept
                // regardless of sensor size.
                Integer mm = Math.round(lens.focalMm * 100.0f);
                if (firstLensPerFocalMm.get(mm) == null) {
                    firstLensPerFocalMm.put(mm, lens);
                }
            }
            ArrayList rearLenses;
            // Fewer than two distinct focal lengths yields no list, so the "Rear" fallback is
            // returned.
            if (firstLensPerFocalMm.size() < 2) {
                rearLenses = null;
            } else {
                List labels = emptyList;
                List lensValues = CollectionUtils.toArrayList(firstLensPerFocalMm.values());
                if (!lensValues.isEmpty()) {
                    boolean allKnown = true;
                    for (Object lens : lensValues) {
                        if (DeviceCapabilityUtils.lensEquivFocal((PhysLens) lens) == null) {
                            allKnown = false;
                            break;
                        }
                    }
                    // When any lens lacks an equivalent focal length, labels come from position in
                    // SizeComparator(7) order: first is Main, last is Ultrawide and any between
                    // show their focal length in mm. With exactly two lenses they become Main and
                    // Ultrawide.
                    if (!allKnown) {
                        List sorted = CollectionUtils.sortedWith(lensValues, new SizeComparator(7));
                        ArrayList indexLabels = new ArrayList(CollectionUtils.collectionSizeOrDefault(sorted));
                        Iterator iterator = sorted.iterator();
                        int index = 0;
                        while (iterator.hasNext()) {
                            Object item = iterator.next();
                            int nextIndex = index + 1;
                            if (index < 0) {
                                CollectionUtils.throwIndexOverflow();
                                throw null;
                            }
                            PhysLens physLens2 = (PhysLens) item;
                            String str3 = index == 0 ? "Main"
                                    : index == sorted.size() - 1 ? "Ultrawide"
                                    : String.format(Locale.ROOT, "%.1fmm", Float.valueOf(physLens2.focalMm));
                            indexLabels.add(new CapabilityPair(physLens2.id, str3));
                            index = nextIndex;
                        }
                        labels = indexLabels;
                    } else {
                        // When every equivalent focal length is known, the largest sensor area
                        // picks Main and the rest follow in SizeComparator(8) order.
                        Iterator iterator = lensValues.iterator();
                        Object mainElem;
                        if (!iterator.hasNext()) {
                            mainElem = null;
                        } else {
                            mainElem = iterator.next();
                            if (iterator.hasNext()) {
                                double maxValue = DeviceCapabilityUtils.sensorArea((PhysLens) mainElem);
                                do {
                                    Object next = iterator.next();
                                    double nextValue = DeviceCapabilityUtils.sensorArea((PhysLens) next);
                                    if (Double.compare(maxValue, nextValue) < 0) {
                                        mainElem = next;
                                        maxValue = nextValue;
                                    }
                                } while (iterator.hasNext());
                            }
                        }
                        PhysLens main4 = (PhysLens) mainElem;
                        String mainId2 = main4.id;
                        ArrayList others = new ArrayList();
                        for (Object lens : lensValues) {
                            if (!((PhysLens) lens).id.equals(mainId2)) {
                                others.add(lens);
                            }
                        }
                        List sorted2 = CollectionUtils.sortedWith(others, new SizeComparator(8));
                        PhysLens wide2 = (PhysLens) CollectionUtils.firstOrNull(sorted2);
                        if (wide2 != null) {
                            int wideEq = DeviceCapabilityUtils.equivFocal(wide2.focalMm, wide2.sensorWMm, wide2.sensorHMm);
                            Integer mainEq2 = DeviceCapabilityUtils.equivFocal(main4.focalMm, main4.sensorWMm, main4.sensorHMm);
                            // The first of the others becomes Ultrawide only if its equivalent
                            // focal length is below the main's; otherwise no lens gets that label
                            // and it shows its focal length in mm.
                            if (wideEq >= mainEq2.intValue()) {
                                wide2 = null;
                            }
                        } else {
                            wide2 = null;
                        }
                        ArrayList ordered = CollectionUtils.plus(DeviceCapabilityUtils.singletonListOf(main4), sorted2);
                        ArrayList mainLabels = new ArrayList(CollectionUtils.collectionSizeOrDefault(ordered));
                        for (Object item : ordered) {
                            PhysLens physLens = (PhysLens) item;
                            String lx = physLens.id;
                            String str = lx.equals(mainId2) ? "Main"
                                    : lx.equals(wide2 != null ? wide2.id : null) ? "Ultrawide"
                                    : String.format(Locale.ROOT, "%.1fmm", Float.valueOf(physLens.focalMm));
                            mainLabels.add(new CapabilityPair(physLens.id, str));
                        }
                        labels = mainLabels;
                    }
                }
                rearLenses = new ArrayList(CollectionUtils.collectionSizeOrDefault(labels));
                for (CapabilityPair pair : (Iterable<CapabilityPair>) labels) {
                    // Scanned lenses are opened through their own camera id, so the physical id is
                    // null.
                    rearLenses.add(new RearLens((String) pair.first, null, (String) pair.second));
                }
            }
            if (rearLenses != null) {
                return rearLenses;
            }
        }
        // Returned below API 28 and whenever neither strategy produced at least two lenses.
        return fallback;
    }

    /**
     * Front counterpart of getRearCameras, using only the logical multi-camera strategy; without
     * it, or with fewer than two usable lenses, it returns the single "Front" entry.
     */
    public static List getFrontCameras(CameraManager manager, String openId) {
        List fallback = DeviceCapabilityUtils.singletonListOf(new RearLens(openId, null, "Front"));
        if (Build.VERSION.SDK_INT >= 28) {
            Object value;
            try {
                value = manager.getCameraCharacteristics(openId);
            } catch (Throwable th) {
                value = new Failure(th);
            }
            CameraCharacteristics characteristics = (CameraCharacteristics) (value instanceof Failure ? null : value);
            if (characteristics != null) {
                int[] capabilities = characteristics.get(CameraCharacteristics.REQUEST_AVAILABLE_CAPABILITIES);
                // capability 11: logical multi-camera
                if (ArrayUtils.contains(capabilities == null ? new int[0] : capabilities, 11)) {
                    Object value3;
                    try {
                        value3 = characteristics.getPhysicalCameraIds();
                    } catch (Throwable th2) {
                        value3 = new Failure(th2);
                    }
                    Set ids = (Set) (value3 instanceof Failure ? null : value3);
                    List labels = EmptyList.INSTANCE;
                    List ids2;
                    if (ids != null) {
                        ids2 = CollectionUtils.toArrayList(ids);
                    } else {
                        ids2 = labels;
                    }
                    // At least two physical ids are needed; with fewer, labels stays empty and the
                    // fallback is returned.
                    if (ids2.size() >= 2) {
                        ArrayList lenses = new ArrayList();
                        for (String physicalId : (List<String>) ids2) {
                            PhysLens lens = readLensInfo(manager, physicalId);
                            if (lens != null) {
                                lenses.add(lens);
                            }
                        }
                        if (!lenses.isEmpty()) {
                            ArrayList lensList = new ArrayList();
                            for (Object lens : lenses) {
                                if (((PhysLens) lens).focalMm > 0.0f) {
                                    lensList.add(lens);
                                }
                            }
                            // group by focal length in hundredths of a millimetre
                            LinkedHashMap groups = new LinkedHashMap();
                            for (Object lens : lensList) {
                                Integer key = Math.round(((PhysLens) lens).focalMm * 100.0f);
                                Object group = groups.get(key);
                                if (group == null) {
                                    group = new ArrayList();
                                    groups.put(key, group);
                                }
                                ((List) group).add(lens);
                            }
                            ArrayList bestPerFocal = new ArrayList(groups.size());
                            for (Map.Entry entry : (Set<Map.Entry>) groups.entrySet()) {
                                Iterator iterator = ((List) entry.getValue()).iterator();
                                Object maxElem;
                                if (!iterator.hasNext()) {
                                    maxElem = null;
                                } else {
                                    maxElem = iterator.next();
                                    if (iterator.hasNext()) {
                                        double maxValue = DeviceCapabilityUtils.sensorArea((PhysLens) maxElem);
                                        do {
                                            Object next = iterator.next();
                                            double nextValue = DeviceCapabilityUtils.sensorArea((PhysLens) next);
                                            if (Double.compare(maxValue, nextValue) < 0) {
                                                maxElem = next;
                                                maxValue = nextValue;
                                            }
                                        } while (iterator.hasNext());
                                    }
                                }
                                bestPerFocal.add((PhysLens) maxElem);
                            }
                            if (!bestPerFocal.isEmpty()) {
                                boolean allKnown = true;
                                for (Object lens : bestPerFocal) {
                                    if (DeviceCapabilityUtils.lensEquivFocal((PhysLens) lens) == null) {
                                        allKnown = false;
                                        break;
                                    }
                                }
                                // When any lens lacks an equivalent focal length,
                                // SizeComparator(4) order decides: first is "Front", last is
                                // "Front Ultrawide" and any between show "Front 3.5mm" style focal
                                // lengths.
                                if (!allKnown) {
                                    List sorted = CollectionUtils.sortedWith(bestPerFocal, new SizeComparator(4));
                                    ArrayList indexLabels = new ArrayList(CollectionUtils.collectionSizeOrDefault(sorted));
                                    Iterator iterator = sorted.iterator();
                                    int index = 0;
                                    while (iterator.hasNext()) {
                                        Object item = iterator.next();
                                        int nextIndex = index + 1;
                                        if (index < 0) {
                                            CollectionUtils.throwIndexOverflow();
                                            throw null;
                                        }
                                        PhysLens physLens = (PhysLens) item;
                                        String str = index == 0 ? "Front"
                                                : index == sorted.size() - 1 ? "Front Ultrawide"
                                                : String.format(Locale.ROOT, "Front %.1fmm", Float.valueOf(physLens.focalMm));
                                        indexLabels.add(new CapabilityPair(physLens.id, str));
                                        index = nextIndex;
                                    }
                                    labels = indexLabels;
                                } else {
                                    // With all equivalent focal lengths known, the first in
                                    // SizeComparator(5) order is the main lens and the last is the
                                    // candidate wide lens.
                                    List sorted2 = CollectionUtils.sortedWith(bestPerFocal, new SizeComparator(5));
                                    PhysLens main = (PhysLens) CollectionUtils.first(sorted2);
                                    Object wide = CollectionUtils.last(sorted2);
                                    int wEq = DeviceCapabilityUtils.lensEquivFocal((PhysLens) wide);
                                    Integer mEq = DeviceCapabilityUtils.lensEquivFocal(main);
                                    // The wide candidate is kept only if its equivalent focal
                                    // length is below the main's; with a single lens both ends are
                                    // the same, so there is no ultrawide.
                                    PhysLens wide2 = (PhysLens) (wEq >= mEq.intValue() ? null : wide);
                                    ArrayList mainLabels = new ArrayList(CollectionUtils.collectionSizeOrDefault(sorted2));
                                    for (PhysLens physLens2 : (List<PhysLens>) sorted2) {
                                        String lx = physLens2.id;
                                        String str = lx.equals(main.id) ? "Front"
                                                : lx.equals(wide2 != null ? wide2.id : null) ? "Front Ultrawide"
                                                : "Front " + DeviceCapabilityUtils.equivFocal(physLens2.focalMm, physLens2.sensorWMm, physLens2.sensorHMm) + "mm";
                                        mainLabels.add(new CapabilityPair(lx, str));
                                    }
                                    labels = mainLabels;
                                }
                            }
                        }
                        // A single labelled lens is no real choice, so the fallback is used
                        // instead.
                        if (labels.size() >= 2) {
                            ArrayList connected = new ArrayList(CollectionUtils.collectionSizeOrDefault(labels));
                            for (CapabilityPair capabilityPair : (List<CapabilityPair>) labels) {
                                connected.add(new RearLens(openId, (String) capabilityPair.first, (String) capabilityPair.second));
                            }
                            return connected;
                        }
                    }
                }
            }
        }
        return fallback;
    }

    /**
     * Parses JSON of the form
     * {"trials":[{"dropped_frames":2,"latency_ms":40}],"width":1920,"height":1080,"fps":30,"codec":"...","failed_trials":1}.
     * All keys except failed_trials, which defaults to 0, are required, and a missing one throws
     * JSONException.
     */
    public static TrialSummary parseTrialSummary(JSONObject json) throws JSONException {
        JSONArray trials = json.getJSONArray("trials");
        // Trial indices run from 0 up to length - 1, and an empty array gives an empty trial list.
        IntRange range = untilRange(0, trials.length());
        ArrayList list = new ArrayList(CollectionUtils.collectionSizeOrDefault(range));
        Iterator iterator = range.iterator();
        while (true) {
            IntRangeIterator intIterator = (IntRangeIterator) iterator;
            if (!intIterator.hasNext()) {
                // The top-level fields are read only after every trial has been parsed, so a bad
                // trial fails the call before they are checked.
                return new TrialSummary(list, json.getInt("width"), json.getInt("height"), json.getInt("fps"),
                        Objects.requireNonNull(json.getString("codec")), json.optInt("failed_trials", 0));
            }
            JSONObject trial = trials.getJSONObject(intIterator.nextInt());
            list.add(new TrialResult(trial.getInt("dropped_frames"), trial.getLong("latency_ms")));
        }
    }

    /**
     * Tests presence only in the standard android resource namespace; the same attribute name
     * without that namespace counts as absent.
     */
    public static boolean hasAndroidAttribute(XmlPullParser parser, String name) {
        return parser.getAttributeValue("http://schemas.android.com/apk/res/android", name) != null;
    }

    /**
     * Returns a new empty file in the cache directory, or null when there is no cache directory or
     * none of the 100 names could be created.
     */
    public static File createTempFontFile(Context context) {
        File cacheDir = context.getCacheDir();
        if (cacheDir == null) {
            return null;
        }
        // Process and thread ids keep names from concurrent callers apart; for example pid 1234
        // and tid 1240 give ".font1234-1240-0" through ".font1234-1240-99".
        String prefix = ".font" + android.os.Process.myPid() + '-' + android.os.Process.myTid() + '-';
        for (int i = 0; i < 100; i++) {
            File file = new File(cacheDir, prefix + i);
            try {
                // createNewFile only succeeds when the file did not exist, so an existing name is
                // skipped and the next suffix is tried; IO errors also move on.
                if (file.createNewFile()) {
                    return file;
                }
            } catch (IOException e) {
            }
        }
        return null;
    }

    /**
     * Maps the content at uri read-only into memory, returning null when the resolver gives no
     * descriptor or any IOException occurs.
     */
    public static MappedByteBuffer mapUriReadOnly(Context context, Uri uri) {
        ContentResolver contentResolver = context.getContentResolver();
        try (ParcelFileDescriptor descriptor = contentResolver.openFileDescriptor(uri, "r", null)) {
            if (descriptor == null) {
                return null;
            }
            // The stream and descriptor are closed on return, but the mapping stays valid, since a
            // MappedByteBuffer does not depend on its channel staying open.
            try (FileInputStream stream = new FileInputStream(descriptor.getFileDescriptor())) {
                FileChannel channel = stream.getChannel();
                long size = channel.size();
                return channel.map(FileChannel.MapMode.READ_ONLY, 0L, size);
            }
        } catch (IOException e) {
            return null;
        }
    }

    /**
     * Without a theme, attributes are read from resources alone, so theme references are not
     * resolved; with one, obtainStyledAttributes is used with no default style attribute or style
     * resource.
     */
    public static TypedArray obtainAttributes(Resources res, Resources.Theme theme, AttributeSet set, int[] attrs) {
        if (theme == null) {
            return res.obtainAttributes(set, attrs);
        }
        return theme.obtainStyledAttributes(set, attrs, 0, 0);
    }

    /**
     * Calls Theme.rebase: directly through Api29ThemeCompat on API 29 and later, through
     * reflection on API 23 to 28, and not at all on older releases.
     */
    public static void rebaseTheme(Resources.Theme theme) {
        if (Build.VERSION.SDK_INT >= 29) {
            Api29ThemeCompat.rebase(theme);
        } else if (Build.VERSION.SDK_INT >= 23) {
            // The lock keeps the one-time lookup and the shared Colors.rebaseMethod consistent
            // across threads.
            Object obj = Colors.rebaseLock;
            synchronized (obj) {
                if (!Colors.rebaseLooked) {
                    try {
                        Colors.rebaseMethod = Resources.Theme.class.getDeclaredMethod("rebase", new Class[0]);
                        Colors.rebaseMethod.setAccessible(true);
                    } catch (NoSuchMethodException e) {
                        Log.i("ResourcesCompat", "Failed to retrieve rebase() method", e);
                    }
                    // Marked as looked up even when the method is missing, so the search is not
                    // repeated.
                    Colors.rebaseLooked = true;
                }
                Method method = Colors.rebaseMethod;
                if (method != null) {
                    try {
                        method.invoke(theme, new Object[0]);
                    } catch (IllegalAccessException | InvocationTargetException e2) {
                        Log.i("ResourcesCompat", "Failed to invoke rebase() method via reflection", e2);
                        // After a failed invoke the handle is cleared, so later calls skip
                        // reflection entirely.
                        Colors.rebaseMethod = null;
                    }
                }
            }
        }
    }

    /**
     * Maps an integer mode to a PorterDuff mode: 3 gives SRC_OVER, 5 SRC_IN, 9 SRC_ATOP, 14
     * MULTIPLY, 15 SCREEN and 16 ADD. Any other value, for example 7, falls back to SRC_IN.
     */
    public static PorterDuff.Mode toPorterDuffMode(int modeInt) {
        if (modeInt == 3) {
            return PorterDuff.Mode.SRC_OVER;
        }
        if (modeInt == 5) {
            return PorterDuff.Mode.SRC_IN;
        }
        if (modeInt == 9) {
            return PorterDuff.Mode.SRC_ATOP;
        }
        if (modeInt == 14) {
            return PorterDuff.Mode.MULTIPLY;
        }
        if (modeInt == 15) {
            return PorterDuff.Mode.SCREEN;
        }
        if (modeInt != 16) {
            return PorterDuff.Mode.SRC_IN;
        }
        return PorterDuff.Mode.ADD;
    }

    /**
     * Always returns a ComplexColor: a plain colour when the attribute holds a colour literal, the
     * colour inflated from the referenced resource otherwise, and an empty one with colour 0 when
     * the attribute is absent or inflation fails.
     */
    public static ComplexColor loadComplexColor(TypedArray typedArray, XmlPullParser parser, Resources.Theme theme, String name, int resId) {
        ComplexColor complexColorCompat;
        if (hasAndroidAttribute(parser, name)) {
            TypedValue value = new TypedValue();
            typedArray.getValue(resId, value);
            // Types 28 to 31 are TypedValue's colour-integer range, from TYPE_FIRST_COLOR_INT to
            // TYPE_LAST_COLOR_INT, so data already holds the ARGB value and nothing needs
            // inflating.
            if (value.type >= 28 && value.type <= 31) {
                return new ComplexColor((Shader) null, (ColorStateList) null, value.data);
            }
            Resources res = typedArray.getResources();
            int colorRes = typedArray.getResourceId(resId, 0);
            try {
                // Any exception during inflation is logged and turned into the empty result rather
                // than propagated.
                complexColorCompat = ComplexColor.inflate(res, colorRes, theme);
            } catch (Exception e) {
                Log.e("ComplexColorCompat", "Failed to inflate ComplexColor.", e);
                complexColorCompat = null;
            }
            if (complexColorCompat != null) {
                return complexColorCompat;
            }
        }
        return new ComplexColor((Shader) null, (ColorStateList) null, 0);
    }

    /**
     * True only when every bit of source is set in the event's source; for example a touchscreen
     * event (0x1002) matches the pointer class 0x2, but not the other way round.
     */
    public static boolean isFromSource(MotionEvent event, int source) {
        return (event.getSource() & source) == source;
    }

    /**
     * Reads the first focal length and the physical sensor size of one camera id. It returns null
     * when either is missing or empty, or when reading the characteristics throws.
     */
    public static PhysLens readLensInfo(CameraManager cameraManager, String id) {
        Object value;
        try {
            CameraCharacteristics c2 = cameraManager.getCameraCharacteristics(id);
            float[] fArr = c2.get(CameraCharacteristics.LENS_INFO_AVAILABLE_FOCAL_LENGTHS);
            if (fArr == null) {
                return null;
            }
            Float focal;
            if (fArr.length == 0) {
                focal = null;
            } else {
                focal = Float.valueOf(fArr[0]);
            }
            if (focal == null) {
                return null;
            }
            SizeF sensor = c2.get(CameraCharacteristics.SENSOR_INFO_PHYSICAL_SIZE);
            if (sensor == null) {
                return null;
            }
            value = new PhysLens(id, focal.floatValue(), sensor.getWidth(), sensor.getHeight());
        } catch (Throwable th) {
            value = new Failure(th);
        }
        return (PhysLens) (value instanceof Failure ? null : value);
    }

    /**
     * Returns the first id in getCameraIdList order whose LENS_FACING equals lensFacing, or null
     * when none does; ids whose characteristics cannot be read are skipped.
     */
    public static String findCameraIdByFacing(CameraManager manager, int lensFacing) {
        String[] cameraIdList;
        try {
            cameraIdList = manager.getCameraIdList();
        } catch (CameraAccessException e) {
            // A CameraAccessException from listing the ids is rethrown unchecked through
            // sneakyThrow, so it reaches callers although this method declares no checked
            // exception.
            throw sneakyThrow(e);
        }
        for (String id : cameraIdList) {
            Object value;
            try {
                value = manager.getCameraCharacteristics(id).get(CameraCharacteristics.LENS_FACING);
            } catch (Throwable th) {
                value = new Failure(th);
            }
            Integer lensFacing2 = (Integer) (value instanceof Failure ? null : value);
            if (lensFacing2 != null && lensFacing2.intValue() == lensFacing) {
                return id;
            }
        }
        return null;
    }
}
