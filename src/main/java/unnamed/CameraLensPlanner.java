/*
 * Works out, for each camera lens, a way of opening it that delivers preview frames and a
 * recording route that succeeds, then saves these plans so later runs can reuse them. probeLens
 * drives the work: it builds candidate accesses, counts frames for each with streamCheck, picks a
 * recording size, and walks RECORD_PATHS until a probe succeeds. It calls waitForCamera after
 * stream failures and after every record attempt, so a camera service that stops answering ends
 * probing for that lens. loadPlans and savePlans share the "lens_plan" preferences and the static
 * cache, and healPlan reads through the first and writes back through the second. Stored plans
 * count only when the build fingerprint matches and the plan version is 3.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraDevice;
import android.hardware.camera2.CameraManager;
import android.hardware.camera2.CaptureRequest;
import android.hardware.camera2.params.StreamConfigurationMap;
import android.media.ImageReader;
import android.os.Build;
import android.os.Handler;
import android.util.Log;
import android.util.Range;
import android.util.Size;
import android.view.Surface;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Probes each lens for a way of opening it that yields frames (access) and a recorder that can
 * encode it (path), and persists the resulting plans in SharedPreferences keyed on the build
 * fingerprint and a plan version.
 *
 * Two stages:
 *   1. ACCESS — "direct" for a plain lens; for a lens with a physical id, "pinned" (physical id
 *      behind its logical camera) and, if the physical id is published, "standalone".
 *   2. PATH — the record paths in {@link #RECORD_PATHS}, tried in order until one succeeds.
 */
public abstract class CameraLensPlanner {

    private static final String TAG = "LensPlan";

    /**
     * Caps the event objects a single plan carries; both addEvent and the details append in
     * probeLens check it, so a plan never holds more than eight events.
     */
    private static final int MAX_EVENTS = 8;

    /** Last parsed plans, keyed by the stored JSON string they were parsed from. */
    public static volatile CapabilityPair cache;

    /** Record paths tried in order for every access. */
    public static final GrowableList RECORD_PATHS;

    /** Image formats tried by the stream check: PRIVATE, YUV_420_888, JPEG. */
    public static final List PROBE_FORMATS;

    static {
        GrowableList paths = new GrowableList(10);
        paths.add("mediarecorder-surface");
        // imagewriter-codec is offered only on API 29 and up, so older devices try just
        // mediarecorder-surface and then yuv-reader-codec, in that order.
        if (Build.VERSION.SDK_INT >= 29) {
            paths.add("imagewriter-codec");
        }
        paths.add("yuv-reader-codec");
        paths.checkMutable();
        paths.readOnly = true;
        // Falls back to the shared empty list when the built list reports no entries.
        RECORD_PATHS = paths.length <= 0 ? GrowableList.EMPTY : paths;
        // Order matters here, because streamCheck returns as soon as one format delivers frames
        // and never tries the later ones.
        PROBE_FORMATS = CollectionUtils.listOf(new Integer[]{34, 35, 256});
    }

    /** Persisted plans keyed by label; empty when none are stored for this build or they don't parse. */
    public static Map loadPlans(Context context) {
        // The same empty map is returned for a mismatched build or version and for stored text
        // that fails to parse.
        EmptyMap empty = EmptyMap.INSTANCE;
        // Calling getClass on a null context throws NullPointerException, so a null context fails
        // here before any preference is read.
        context.getClass();
        SharedPreferences sp = context.getSharedPreferences("lens_plan", Context.MODE_PRIVATE);
        // Plans saved under another build fingerprint or another plan_version are treated as
        // absent rather than migrated.
        if (!DeviceCapabilityUtils.equalsNullable(sp.getString("fingerprint", ""), Build.FINGERPRINT)
                || sp.getInt("plan_version", 0) != 3) {
            return empty;
        }
        String plansString = sp.getString("plans_v1", "[]");
        // Guards against a null string, so parsing always gets JSON text; "[]" parses to an empty
        // map.
        String key = plansString != null ? plansString : "[]";
        CapabilityPair cached = cache;
        // A hit needs the stored string to be identical, and it returns the same map instance to
        // every caller, so callers that change plans must copy it first, as healPlan does.
        if (cached != null && DeviceCapabilityUtils.equalsNullable(cached.first, key)) {
            return (Map) cached.second;
        }
        Object parsed;
        try {
            JSONArray arr = new JSONArray(key);
            IntRange indices = LensProbeCompat.untilRange(0, arr.length());
            ArrayList plans = new ArrayList(CollectionUtils.collectionSizeOrDefault(indices));
            Iterator it = indices.iterator();
            while (((IntRangeIterator) it).more) {
                int i = ((IntRangeIterator) it).nextInt();
                // Each array element is parsed into a ProbePlan; any bad element makes the whole
                // load fail into the catch below.
                plans.add(DeviceInfo.parseLensProbePlan(arr.getJSONObject(i)));
            }
            // The map capacity is never below 16.
            int n = CollectionUtils.mapCapacity(CollectionUtils.collectionSizeOrDefault(plans));
            if (n < 16) {
                n = 16;
            }
            // LinkedHashMap keeps stored order; if two plans share a label, the later one replaces
            // the value but the entry keeps the first one's position.
            LinkedHashMap map = new LinkedHashMap(n);
            Iterator it2 = plans.iterator();
            while (it2.hasNext()) {
                ProbePlan p = (ProbePlan) it2.next();
                map.put(p.label, p);
            }
            parsed = map;
        } catch (Throwable e) {
            // Any throwable from JSON or plan parsing is kept as a Failure and turned into the
            // empty map below.
            parsed = new Failure(e);
        }
        Map map = (Map) (!(parsed instanceof Failure) ? parsed : empty);
        // The result is cached even when parsing failed, so the same unparseable string is not
        // parsed again until the stored text changes.
        CameraLensPlanner.cache = new CapabilityPair(key, map);
        return map;
    }

    /** Polls the camera service every 500ms until it answers for the camera, up to maxAttempts times. */
    public static boolean waitForCamera(CameraManager manager, String cameraId, int maxAttempts) {
        // A null cameraId throws NullPointerException here rather than inside the camera service.
        cameraId.getClass();
        // With maxAttempts zero or less, no query is made and false is returned. A sleep follows
        // every failed query, including the last, so 20 attempts wait about 10 s before giving up.
        for (int attempt = 0; attempt < maxAttempts; attempt++) {
            Object characteristics;
            try {
                characteristics = (CameraCharacteristics) manager.getCameraCharacteristics(cameraId);
            } catch (Throwable e) {
                characteristics = new Failure(e);
            }
            if (!(characteristics instanceof Failure)) {
                // attempt * 500 approximates the time spent waiting; success on the third query
                // (attempt 2) logs 1000ms.
                if (attempt > 0) Log.i(TAG, "camera service returned after " + (attempt * 500L) + "ms");
                return true;
            }
            try {
                Thread.sleep(500L);
            } catch (InterruptedException e2) {
                // A cancel: the flag is kept for the caller and the wait ends.
                Thread.currentThread().interrupt();
                return false;
            }
        }
        return false;
    }

    /**
     * Appends an object with "event" and "at" plus each extra pair, only while fewer than
     * MAX_EVENTS are stored; later events are dropped silently. Each extra's first value is cast
     * to String as the key, and because JSONObject.put overwrites, an extra keyed "event" or "at"
     * replaces that field.
     */
    public static void addEvent(ArrayList events, String kind, String access, CapabilityPair... extras) throws JSONException {
        if (events.size() < MAX_EVENTS) {
            JSONObject o = new JSONObject().put("event", kind).put("at", access);
            for (CapabilityPair field : extras) o.put((String) field.first, field.second);
            events.add(o);
        }
    }

    /** Rewrites a null-path plan to the MediaRecorder surface path after that path recorded the lens. */
    public static void healPlan(Context context, String label) throws JSONException {
        // A null label throws NullPointerException before any preference is read.
        label.getClass();
        Map plans = loadPlans(context);
        // Copies the possibly cached map so the instance shared through loadPlans is not changed.
        LinkedHashMap updated = new LinkedHashMap(plans);
        ProbePlan plan = (ProbePlan) updated.get(label);
        // Does nothing when the label is unknown or the plan already has a record path.
        if (plan == null || plan.recordPath != null) {
            return;
        }
        // Keeps every other field of the plan and passes true as the final argument, where
        // probeLens always passes false.
        updated.put(label, new ProbePlan(plan.label, plan.openCameraId, plan.physicalId, plan.access,
                plan.previewOk, "mediarecorder-surface", plan.triedAccesses, plan.triedPaths, plan.attempts, true));
        // Rewrites every plan, not just the healed one, and clears the cache.
        savePlans(context, updated.values());
        Log.i(TAG, "plan healed: " + label + " recorded via mediarecorder-surface despite a null-path plan");
    }

    /** Runs the access and path probes for one lens and returns the resulting plan. */
    public static ProbePlan probeLens(Context context, CameraManager manager, CameraIdentity lens, Handler handler)
            throws JSONException {
        String physicalId = lens.physicalId;
        String label = lens.label;
        String cameraId = lens.cameraId;
        List accesses;
        // A lens without a physical id gets exactly one candidate, opened directly by its camera
        // id.
        if (physicalId == null) {
            accesses = DeviceCapabilityUtils.singletonListOf(new LensAccess(cameraId, null, "direct"));
        } else {
            // The pinned access is placed first, so it is always probed before the standalone one.
            LensAccess[] pinned = {new LensAccess(cameraId, physicalId, "pinned")};
            ArrayList candidates = new ArrayList(new ArrayCollection(pinned, true));
            Object ids;
            try {
                String[] cameraIdList = manager.getCameraIdList();
                ids = ArrayUtils.toList(cameraIdList);
            } catch (Throwable e) {
                // When the id list can't be read, it counts as empty and no standalone access is
                // added.
                ids = new Failure(e);
            }
            // the physical id can also be opened on its own when the service publishes it
            if (((List) (ids instanceof Failure ? EmptyList.INSTANCE : ids)).contains(physicalId)) {
                candidates.add(new LensAccess(physicalId, null, "standalone"));
            }
            accesses = candidates;
        }
        ArrayList triedAccesses = new ArrayList();
        ArrayList triedPaths = new ArrayList();
        ArrayList events = new ArrayList();
        // Holds the first access that delivered frames. Whether it is set becomes the previewOk
        // flag of every returned plan, and it is preferred as the plan's access when no path
        // succeeds.
        LensAccess firstStreaming = null;
        for (LensAccess access : (List<LensAccess>) accesses) {
            String kind = access.kind;
            String openId = access.cameraId;
            triedAccesses.add(access.describe());
            int frames = streamCheck(manager, access, handler);
            // Zero frames may mean the camera service went away. If it answers again within 20
            // polls, the stream check is retried once, and the retry is logged as an event
            // whatever its frame count.
            if (frames <= 0) {
                if (!waitForCamera(manager, openId, 20)) {
                    Log.w(TAG, label + ": camera service gone during stream check of " + access.describe()
                            + "; abandoning further probing for this lens");
                    addEvent(events, "provider_gone_during_stream_check", access.describe());
                    // An abandoned plan names the access being probed, not firstStreaming, and has
                    // a null record path.
                    return new ProbePlan(lens.label, access.cameraId, access.physicalId, kind, firstStreaming != null,
                            null, triedAccesses, triedPaths, events, false);
                }
                frames = streamCheck(manager, access, handler);
                addEvent(events, "stream_check_retried_after_provider_wait", access.describe(),
                        new CapabilityPair("frames_on_retry", frames));
            }
            Log.i(TAG, label + ": access " + access.describe() + " -> " + frames + " frames");
            // Only the first streaming access is kept; later ones that also stream don't replace
            // it.
            if (frames > 0 && firstStreaming == null) {
                firstStreaming = access;
            }
            // Sizes come from the physical camera's characteristics when there is one, and from
            // the opened camera otherwise.
            String characteristicsId = access.physicalId;
            if (characteristicsId == null) {
                characteristicsId = openId;
            }
            Object picked;
            try {
                CodecProbe catalog = CodecProbe.INSTANCE;
                CameraCharacteristics characteristics = manager.getCameraCharacteristics(characteristicsId);
                List sizes = CodecProbe.sizesFor(catalog, characteristics);
                ArrayList aligned = new ArrayList();
                Iterator sizeIterator = sizes.iterator();
                while (sizeIterator.hasNext()) {
                    Size candidate = (Size) sizeIterator.next();
                    // Keeps sizes with both sides divisible by 16: 1280x720 passes, but 1920x1080
                    // fails because 1080 % 16 is 8.
                    if (candidate.getWidth() % 16 == 0 && candidate.getHeight() % 16 == 0) {
                        aligned.add(candidate);
                    }
                }
                // the last 16-aligned size at least 640 wide, else the last aligned size,
                // else the same search over all sizes
                Size chosen = null;
                // Walks backward, so the result is the last match in the list's order; for aligned
                // sizes [320x240, 1280x720, 640x480], the result is 640x480.
                ListIterator back = aligned.listIterator(aligned.size());
                while (back.hasPrevious()) {
                    Size candidate = (Size) back.previous();
                    if (candidate.getWidth() >= 640) {
                        chosen = candidate;
                        break;
                    }
                }
                if (chosen == null) {
                    chosen = (Size) CollectionUtils.lastOrNull(aligned);
                }
                if (chosen == null) {
                    ListIterator backAll = sizes.listIterator(sizes.size());
                    while (backAll.hasPrevious()) {
                        Size candidate = (Size) backAll.previous();
                        if (candidate.getWidth() >= 640) {
                            chosen = candidate;
                            break;
                        }
                    }
                    if (chosen == null) {
                        chosen = (Size) CollectionUtils.lastOrNull(sizes);
                    }
                }
                picked = chosen;
            } catch (Throwable e) {
                // A failure reading characteristics or sizes leaves no size, which falls back to
                // 640x480 below.
                picked = new Failure(e);
            }
            if (picked instanceof Failure) {
                picked = null;
            }
            Size size = (Size) picked;
            // 640x480 is also used when no size could be picked from the lists.
            if (size == null) {
                size = new Size(640, 480);
            }
            // Paths are tried in RECORD_PATHS order for this access, and the first success returns
            // the plan.
            ListIterator paths = RECORD_PATHS.listIterator(0);
            while (paths.hasNext()) {
                String path = (String) paths.next();
                triedPaths.add(access.describe() + "/" + path);
                Integer fps = 30;
                // Every probe asks for a fixed 30 fps range, [30, 30].
                Range<Integer> range = new Range<>(fps, fps);
                Object outcome;
                try {
                    switch (path) {
                        case "mediarecorder-surface":
                            outcome = ProbeRecorderHelper.runProbeWithDefaults(context, manager, access.cameraId, access.physicalId,
                                    size, 30, range, 2, 6000000, 1024);
                            break;
                        case "mediarecorder-plus-preview":
                            outcome = ProbeRecorderHelper.runProbe(context, manager, access.cameraId,
                                    access.physicalId, size, 30, range, 2, 6000000, 1200L, true);
                            break;
                        case "imagewriter-codec": {
                            Boolean codecAvailable = Flags.enabled;
                            // mode 0: ImageWriter feeds the codec
                            outcome = LensProbeCompat.runProbe(context, LensProbeCompat.estimateBytes(6000000, 1200L),
                                    new CameraRecorder(context, manager, openId, access.physicalId, size, 30, range,
                                            "video/avc", 6000000, 1200L, 0));
                            break;
                        }
                        // Catches yuv-reader-codec and any path name the other cases don't match.
                        default: {
                            Boolean codecAvailable = Flags.enabled;
                            // mode 1: YUV ImageReader feeds the codec
                            outcome = LensProbeCompat.runProbe(context, LensProbeCompat.estimateBytes(6000000, 1200L),
                                    new CameraRecorder(context, manager, openId, access.physicalId, size, 30, range,
                                            "video/avc", 6000000, 1200L, 1));
                            break;
                        }
                    }
                } catch (Throwable e) {
                    outcome = new Failure(e);
                }
                // Both a thrown exception and a Failure returned by a probe become a failed
                // PATH_THREW outcome, with the error text cut to 300 characters.
                Throwable error = Results.exceptionOrNull(outcome);
                if (error != null) {
                    Log.w(TAG, access.describe() + ": path " + path + " threw", error);
                    outcome = new ProbeOutcome(false, 0L, "PATH_THREW",
                            new JSONObject().put("why", "PATH_THREW").put("error", StringHelpers.take(error.toString(), 300)),
                            16);
                }
                ProbeOutcome result = (ProbeOutcome) outcome;
                JSONObject details = result.details;
                Log.i(TAG, access.describe() + ": path " + path + " -> "
                        + (result.ok ? "OK" : StringHelpers.concat("fail(", result.reason, ")")));
                // Runs after every attempt, successful or not. If the service is gone, probing
                // stops with a null path even when this path just succeeded, because the ok check
                // comes later.
                if (!waitForCamera(manager, openId, 20)) {
                    Log.w(TAG, label + ": camera service did not return after " + access.describe() + "/" + path
                            + "; abandoning further probing for this lens");
                    addEvent(events, "provider_gone_after_record_attempt", access.describe() + "/" + path);
                    return new ProbePlan(lens.label, access.cameraId, access.physicalId, kind, firstStreaming != null,
                            null, triedAccesses, triedPaths, events, false);
                }
                // Probe details are kept as an event, tagged with the access and path, only while
                // under the event cap.
                if (details != null && events.size() < MAX_EVENTS) {
                    events.add(details.put("access", access.describe()).put("try_path", path));
                }
                // A success ends probing for the lens; any remaining paths and accesses are never
                // tried.
                if (result.ok) {
                    return new ProbePlan(lens.label, access.cameraId, access.physicalId, kind, firstStreaming != null,
                            path, triedAccesses, triedPaths, events, false);
                }
            }
        }
        // When no path worked, the plan keeps the first streaming access, or the first candidate
        // if none streamed, with a null record path.
        LensAccess chosen = firstStreaming == null ? (LensAccess) CollectionUtils.first(accesses) : firstStreaming;
        return new ProbePlan(lens.label, chosen.cameraId, chosen.physicalId, chosen.kind, firstStreaming != null,
                null, triedAccesses, triedPaths, events, false);
    }

    /** Writes all plans for the current build fingerprint and drops the cached copy. */
    public static void savePlans(Context context, Collection plans) throws JSONException {
        JSONArray array = new JSONArray();
        Iterator iterator = plans.iterator();
        while (iterator.hasNext()) {
            array.put(((ProbePlan) iterator.next()).toJson());
        }
        // The cache is cleared before writing, so loadPlans never returns the map parsed from the
        // previous text.
        cache = null;
        // apply updates the in-memory preferences at once and writes to disk in the background.
        // The fingerprint and version 3 written here are what loadPlans checks.
        context.getSharedPreferences("lens_plan", Context.MODE_PRIVATE).edit()
                .putString("fingerprint", Build.FINGERPRINT)
                .putInt("plan_version", 3)
                .putString("plans_v1", array.toString())
                .apply();
    }

    /**
     * Opens the access, streams a repeating preview into an ImageReader for 1.2s and returns the
     * number of frames that arrived for the first format that delivered any; 0 if none did.
     */
    public static int streamCheck(CameraManager manager, LensAccess access, Handler handler) {
        String physicalId = access.physicalId;
        // Formats are tried in PROBE_FORMATS order until one yields frames.
        for (Number formatNumber : (List<Number>) PROBE_FORMATS) {
            int format = formatNumber.intValue();
            // PRIVATE output needs API 23
            if (format == 34 && Build.VERSION.SDK_INT < 23) {
                continue;
            }
            TimeUnit unit = TimeUnit.SECONDS;
            String openId = access.cameraId;
            // Output sizes come from the physical camera when the access names one, while the open
            // call below always uses the logical id.
            String characteristicsId = physicalId == null ? openId : physicalId;
            Object picked;
            try {
                StreamConfigurationMap map = manager.getCameraCharacteristics(characteristicsId)
                        .get(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP);
                // A missing configuration map or no sizes for this format means no reader is made,
                // and the next format is tried.
                Size[] outputSizes = map == null ? null : map.getOutputSizes(format);
                if (outputSizes == null) {
                    picked = null;
                } else {
                    // largest size up to 1280 wide, else the smallest size offered
                    Size chosen = null;
                    long chosenArea = 0L;
                    // Areas are computed as long. For sizes 1920x1080, 1280x720 and 640x480, the
                    // result is 1280x720. If every size is wider than 1280, say 4000x3000 and
                    // 1920x1080, the smallest area, 1920x1080, is taken instead.
                    for (Size candidate : outputSizes) {
                        if (candidate.getWidth() <= 1280) {
                            long area = (long) candidate.getWidth() * candidate.getHeight();
                            if (chosen == null || chosenArea < area) {
                                chosen = candidate;
                                chosenArea = area;
                            }
                        }
                    }
                    if (chosen == null && outputSizes.length > 0) {
                        chosen = outputSizes[0];
                        chosenArea = (long) chosen.getWidth() * chosen.getHeight();
                        for (int i = 1; i < outputSizes.length; i++) {
                            long area = (long) outputSizes[i].getHeight() * outputSizes[i].getWidth();
                            if (chosenArea > area) {
                                chosenArea = area;
                                chosen = outputSizes[i];
                            }
                        }
                    }
                    picked = chosen;
                }
            } catch (Throwable e) {
                picked = new Failure(e);
            }
            if (picked instanceof Failure) {
                picked = null;
            }
            Size size = (Size) picked;
            int frames = 0;
            if (size != null) {
                AtomicInteger frameCount = new AtomicInteger(0);
                Object created;
                try {
                    // The reader holds up to three images; if it can't be created, this format
                    // counts zero frames.
                    created = ImageReader.newInstance(size.getWidth(), size.getHeight(), format, 3);
                } catch (Throwable e) {
                    created = new Failure(e);
                }
                ImageReader reader = (ImageReader) (created instanceof Failure ? null : created);
                if (reader != null) {
                    // frameCount is handed to ImageCounter on the camera handler, and the result
                    // is read from it after streaming stops.
                    reader.setOnImageAvailableListener(new ImageCounter(frameCount), handler);
                    CountDownLatch openLatch = new CountDownLatch(1);
                    CountDownLatch deviceClosedLatch = new CountDownLatch(1);
                    // OpenCallback fills these holders and counts down the open latch, and the
                    // device-closed latch is awaited after each close.
                    Holder deviceRef = new Holder(0);
                    BooleanHolder openOk = new BooleanHolder(0);
                    AtomicBoolean abandoned = new AtomicBoolean(false);
                    boolean repeatFailed = false;
                    try {
                        manager.openCamera(openId,
                                new OpenCallback(abandoned, deviceRef, openOk, openLatch, deviceClosedLatch, 1), handler);
                        // The open has up to 5 s. On a timeout or failed open, the device is not
                        // used and this format yields zero.
                        if (openLatch.await(5L, unit) && openOk.value) {
                            CameraDevice device = (CameraDevice) deviceRef.value;
                            CountDownLatch configuredLatch = new CountDownLatch(1);
                            CountDownLatch sessionClosedLatch = new CountDownLatch(1);
                            Holder sessionRef = new Holder(0);
                            Surface surface = reader.getSurface();
                            DeviceCapabilityUtils.createSingleSessionCompat(device, surface, physicalId, handler,
                                    new SessionStateCallback(sessionRef, configuredLatch, sessionClosedLatch, 1));
                            // Session configuration also gets up to 5 s; if it fails or times out,
                            // only the device is closed.
                            if (configuredLatch.await(5L, unit) && sessionRef.value != null) {
                                CameraCaptureSession session = (CameraCaptureSession) sessionRef.value;
                                // TEMPLATE_PREVIEW with CONTROL_MODE_AUTO
                                CaptureRequest.Builder builder = device.createCaptureRequest(CameraDevice.TEMPLATE_PREVIEW);
                                builder.addTarget(reader.getSurface());
                                builder.set(CaptureRequest.CONTROL_MODE, 1);
                                Object repeating;
                                try {
                                    repeating = session.setRepeatingRequest(builder.build(), new NullCaptureCallback(),
                                            handler);
                                } catch (Throwable e) {
                                    repeating = new Failure(e);
                                }
                                // If the repeating request can't start, the session and device are
                                // closed at once and this format counts zero frames.
                                if (Results.exceptionOrNull(repeating) != null) {
                                    session.close();
                                    device.close();
                                    deviceClosedLatch.await(2L, unit);
                                    repeatFailed = true;
                                } else {
                                    // Frames are counted over 1.2 s of repeating capture.
                                    Thread.sleep(1200L);
                                    try {
                                        // Errors from stopRepeating are ignored so that the
                                        // session and device are still closed.
                                        session.stopRepeating();
                                    } catch (Throwable e) {}
                                    session.close();
                                    // The session closes before the device, and each close waits
                                    // at most 2 s.
                                    sessionClosedLatch.await(2L, unit);
                                    device.close();
                                    deviceClosedLatch.await(2L, unit);
                                    // The count is read only after both closes have been awaited,
                                    // so it covers the whole streaming window.
                                    frames = frameCount.get();
                                }
                            } else {
                                device.close();
                                deviceClosedLatch.await(2L, unit);
                            }
                        } else {
                            // tells the callback to close the device if it opens late
                            abandoned.set(true);
                        }
                    } catch (Throwable e) {
                        try {
                            Log.w(TAG, "streamCheck " + access.describe() + " threw", e);
                        } catch (Throwable logError) {
                            try {
                                reader.close();
                            } catch (Throwable closeError) {}
                            throw logError;
                        }
                        try {
                            CameraDevice device = (CameraDevice) deviceRef.value;
                            if (device != null) {
                                device.close();
                            }
                        } catch (Throwable closeError) {}
                    }
                    if (repeatFailed) {
                        reader.close();
                    } else {
                        try {
                            reader.close();
                        } catch (Throwable e) {}
                    }
                }
            }
            // The first format with frames returns its count; with zero frames, the next format is
            // tried.
            if (frames > 0) {
                return frames;
            }
        }
        // Reached only when no format delivered any frame.
        return 0;
    }
}
