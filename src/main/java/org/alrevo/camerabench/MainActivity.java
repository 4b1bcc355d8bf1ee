/*
 * Runs a camera benchmark screen that shows up to three live camera previews, lists the hardware
 * video encoders found by a probe, measures raw storage write speed and runs a queued thermal soak
 * benchmark on the primary rear lens. setupViews binds the fixed slot views, and rebuildPanes maps
 * detected camera groups onto those slots as LensPane objects. startPreviews groups panes by
 * camera and hands each group to openPreviews, which queues session work on the preview handler;
 * stopPreviews and closeSession tear the sessions down through the same handler. The thermal flow
 * runs startThermalBench, then startSoak (which may wait in a cooldown), then runSoak, and finally
 * onSoakFinished, which either starts the next queued codec or restores previews. Thermal state is
 * kept in fields so that attachThermalSheet can rebuild a sheet that attaches mid-run.
 */
package org.alrevo.camerabench;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.SurfaceTexture;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.hardware.camera2.params.StreamConfigurationMap;
import android.hardware.display.DisplayManager;
import android.media.MediaCodecInfo;
import android.media.MediaCodecList;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.util.Log;
import android.util.Size;
import android.util.SizeF;
import android.view.Display;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.lifecycle.LifecycleRegistry;

import java.io.File;
import java.io.FileOutputStream;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.Random;
import java.util.Set;
import java.util.TimeZone;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONArray;
import org.json.JSONObject;

import unnamed.AppCompatContextListener;
import unnamed.AppCompatStateProvider;
import unnamed.AspectLayoutListener;
import unnamed.ArrayUtils;
import unnamed.BackgroundTask;
import unnamed.BaseActivity;
import unnamed.BenchHistory;
import unnamed.SendPhase;
import unnamed.BenchStore;
import unnamed.CallbackRegistration;
import unnamed.ResultHolder;
import unnamed.CameraState;
import unnamed.ActionClickListener;
import unnamed.CodecProbe;
import unnamed.EncoderProbeResult;
import unnamed.CodecRow;
import unnamed.CodecRowFormatter;
import unnamed.CollectionUtils;
import unnamed.CooldownDone;
import unnamed.CooldownMonitor;
import unnamed.DisplayChangeListener;
import unnamed.FragmentCallbacks;
import unnamed.FragmentHost;
import unnamed.InsetsCompat;
import unnamed.FormatDescriber;
import unnamed.LazyValue;
import unnamed.ProbePlan;
import unnamed.CameraLensPlanner;
import unnamed.LensProbeCompat;
import unnamed.RearLens;
import unnamed.LensOption;
import unnamed.LensPane;
import unnamed.LensClickListener;
import unnamed.OpenSessionTask;
import unnamed.PaddingInsetsListener;
import unnamed.CameraBenchTask;
import unnamed.LayoutChangeHandler;
import unnamed.PaneStateRunnable;
import unnamed.Permissions;
import unnamed.PlugListener;
import unnamed.PreviewFailedRunnable;
import unnamed.PreviewHandlerFactory;
import unnamed.PreviewRetry;
import unnamed.PreviewSurfaceListener;
import unnamed.TenBitProbe;
import unnamed.SamplePoint;
import unnamed.SoakPrepTask;
import unnamed.StateRegistry;
import unnamed.TaskRunnable;
import unnamed.StringHelpers;
import unnamed.ThermalCodec;
import unnamed.BenchItem;
import unnamed.ThermalDialogFragment;
import unnamed.TutorialOverlay;
import unnamed.TutorialStarter;
import unnamed.UploadDialog;
import unnamed.CapabilityPair;

/**
 * Work is split across threads: view updates happen on the main thread, camera sessions are opened
 * and closed through previewHandler(), and probes, refreshes and soak preparation run on
 * separately started threads. The fields below are plain, unsynchronized members, except the
 * concurrent map, the atomic cancel flag and the latches.
 */
public final class MainActivity extends BaseActivity {
    /**
     * Static, so bit-depth labels survive activity re-creation. It is keyed by MIME type, and its
     * values are "8-bit", "10-bit" or "10-bit?". bitDepthFor fills it with putIfAbsent, so callers
     * that race on the same MIME type all end up returning the label that was stored first.
     */
    public static final ConcurrentHashMap BIT_DEPTH_CACHE = new ConcurrentHashMap<>();
    /**
     * Indexed by slot number in setupViews, so its length must be at least the number of slot
     * containers. There are three of each here.
     */
    public static final int[] PANE_IDS = {R.id.pane0, R.id.pane1, R.id.pane2};
    /**
     * All slot* lists are three-element lists in slot order 0..2 and share one index. setupViews
     * replaces them after every inflation, so references to the old lists go stale.
     */
    public List slotContainers;
    /**
     * Reset to zero each time startPreviews runs.
     */
    public int previewAttempts;
    public ArrayList slotPanes;
    public List slotPreviews;
    /**
     * Per-slot overlay views. A pane's pausedOverlay is one of these, and setPaneDimmed shows it
     * together with the grayscale layer.
     */
    public List slotPaused;
    /**
     * Cleared in onResume together with restoring showAllPreviews, but only when
     * restoreAllPreviewsOnResume is set.
     */
    public boolean singlePreviewPinned;
    public List slotLabels;
    public boolean restoreAllPreviewsOnResume;
    public List slotSwitchIcons;
    public List slotFrontSwitchIcons;
    /**
     * While true, canStartPreviews and onResume refuse to open cameras. onRequestPermissionsResult
     * clears it for every request code.
     */
    public boolean permissionRequestPending;
    public List slotMirrorToggles;
    public TutorialOverlay tutorialOverlay;
    public PlugStatus plugStatus;
    public List slotPlaceholders;
    public StatusLine statusLine;
    public List slotPlaceholderSubs;
    public ThermalGuard thermalGuard;
    public Button btnRefresh;
    /**
     * Orientation of the last inflated layout. onConfigurationChanged re-inflates only when the
     * new orientation differs, and setupViews records the new value.
     */
    public int lastOrientation;
    public TextView tvRecordStatus;
    public TextView tvCodecList;
    /**
     * Set by maybeRefresh before its worker starts, so later calls do nothing until it is cleared
     * again.
     */
    public boolean refreshRunning;
    public TextView tvStorageAvg;
    public ProgressBar pbCodecProbe;
    /**
     * When true, markResultsPending keeps the previous upload result text and dialog state instead
     * of resetting them.
     */
    public boolean reportLinkPinned;
    public View probeStatusRow;
    public UploadDialog uploadDialog;
    public TextView tvProbeStatus;
    public CharSequence uploadResultText;
    public View advancedCard;
    public boolean uploadSucceeded;
    public Button btnThermalBench;
    public TextView tvAdvancedHint;
    public boolean layoutPending;
    public boolean thermalRunning;
    /**
     * Any positive count makes startPreviews return at once without touching previewsWanted.
     */
    public int previewSuspendCount;
    public ThermalDialogFragment thermalSheet;
    public int thermalProgress;
    public boolean thermalDone;
    /**
     * Sample count of the current soak. runSoak sets it to 60, and attachThermalSheet passes it to
     * a late-attaching sheet.
     */
    public int thermalTotal;
    public String activeThermalCodec;
    public boolean soakPaused;
    /**
     * Remembers whether the current soak runs with the 4K cap. startSoak sets it on every call.
     */
    public boolean fallback4k;
    /**
     * True while startSoak waits for the battery to cool. cancelThermalBench and
     * attachThermalSheet give this state priority over thermalRunning.
     */
    public boolean coolingDown;
    public CooldownMonitor cooldownMonitor;
    public Double cooldownTemp;
    public long cooldownElapsed;
    public boolean cooldownReady;
    public ImageButton btnUploadCloud;
    public View uploadBadge;
    public ArrayList pendingUploads;
    /**
     * While a codec probe runs, previews, lens controls and refreshes are held back, and the
     * placeholders show the probe text.
     */
    public boolean codecProbeRunning;
    public boolean recordingActive;
    public boolean simpleLensMode;
    public LinearLayout permissionPrompt;
    /**
     * Records whether previews should be open. startPreviews sets it and stopPreviews and
     * startSoak clear it, and onConfigurationChanged uses the saved value to decide whether to
     * reopen them.
     */
    public boolean previewsWanted;
    public View diagnosticsCard;
    public TextView tvDeviceInfo;
    /**
     * Paint whose color filter has zero saturation. setPaneDimmed uses it as the layer paint so
     * that a non-focused preview renders in gray.
     */
    public final Paint grayscalePaint;
    public String thermalStatusText;
    /**
     * Samples of the current or last soak, replayed by attachThermalSheet. runSoak and
     * resetThermalState empty it.
     */
    public final ArrayList thermalSamples;
    /**
     * Atomic because it is read by soak work off the main thread. cancelThermalBench sets it, and
     * each new soak start clears it.
     */
    public final AtomicBoolean cancelRequested;
    /**
     * Codec names still waiting for a soak after the current one. onSoakFinished takes them from
     * the head, one per finished soak.
     */
    public final ArrayDeque pendingCodecs;
    /**
     * Replaced as a whole list by rebuildPanes, never edited in place, so loops over it are not
     * disturbed by a rebuild. It starts empty, so the methods that read it work before the first
     * rebuild.
     */
    public List lensPanes;
    /**
     * One CameraState per opened camera id, in insertion order. openPreviews creates an entry on
     * first use and closeSession looks it up again.
     */
    public final LinkedHashMap cameraSessions;
    public final HandlerThread previewThread;
    /**
     * The preview Handler is built on first access through previewHandler() by the factory given
     * here.
     */
    public final LazyValue previewHandlerLazy;
    /**
     * True shows every pane live. False keeps only the focused pane's camera open, and the other
     * panes are dimmed by applyPaneDimming.
     */
    public boolean showAllPreviews;
    /**
     * Key of the focused pane. rebuildPanes resets it to the first pane's key, or to "" when there
     * are no panes.
     */
    public String focusedPaneKey;
    public final int retryBackoff;
    public final int retryLimit;
    /**
     * Keys of panes whose preview has produced a frame. updatePlaceholders hides the placeholder
     * of any pane listed here.
     */
    public final LinkedHashSet framedPaneKeys;
    public final DisplayChangeListener displayListener;
    /**
     * Bit mask of the last applied advanced-card conditions. -1 never equals a computed mask, so
     * the next updateAdvancedCard always redraws.
     */
    public int advancedCardState;
    public SendPhase benchPhase;
    // Set while an upload runs (BackgroundTask 4 clears it); the upload dialog restores from it.
    public boolean uploadInProgress;
    // Set between a lens switch and its reopen, so repeated taps are ignored.
    public boolean skipDetect;

    public MainActivity() {
        ((StateRegistry) savedStateController.registry).registerSavedStateProvider("androidx:appcompat", new AppCompatStateProvider(this));
        addContextListener(new AppCompatContextListener(this));
        // The grayscale paint is built here, in the constructor, because the field is final.
        Paint paint = new Paint();
        ColorMatrix matrix = new ColorMatrix();
        matrix.setSaturation(0.0F);
        paint.setColorFilter(new ColorMatrixColorFilter(matrix));
        grayscalePaint = paint;
        thermalStatusText = "";
        thermalSamples = new ArrayList<>();
        cancelRequested = new AtomicBoolean(false);
        pendingCodecs = new ArrayDeque<>();
        lensPanes = Collections.emptyList();
        cameraSessions = new LinkedHashMap<>();
        // The thread is started at construction so a looper exists before any handler is built for
        // it. onDestroy quits it.
        HandlerThread thread = new HandlerThread("PreviewThread");
        thread.start();
        previewThread = thread;
        previewHandlerLazy = new LazyValue(new PreviewHandlerFactory(this, 0));
        // The screen begins in all-previews mode with no focused pane, and the advanced card is
        // marked as never drawn.
        showAllPreviews = true;
        focusedPaneKey = "";
        retryBackoff = 2;
        retryLimit = 5;
        framedPaneKeys = new LinkedHashSet<>();
        displayListener = new DisplayChangeListener(this);
        advancedCardState = -1;
        benchPhase = SendPhase.PREPARING;
    }

    /**
     * Locale.US forces a dot as the decimal separator whatever the device locale. For example,
     * 3.14159 becomes "3.1".
     */
    public static String formatOneDecimal(double value) {
        return String.format(Locale.US, "%.1f", value);
    }

    /**
     * Maps INFO_SUPPORTED_HARDWARE_LEVEL to its Camera2 constant name: 0 LIMITED, 1 FULL, 2
     * LEGACY, 3 LEVEL_3, 4 EXTERNAL. A missing key or any other value gives "UNKNOWN". Errors from
     * getCameraCharacteristics, such as an unknown id, are rethrown unchecked through sneakyThrow.
     */
    public static String hardwareLevelName(CameraManager manager, String cameraId) {
        try {
            Integer level = manager.getCameraCharacteristics(cameraId)
                    .get(CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL);
            String name = null;
            if (level != null) {
                switch (level) {
                    case 0:
                        name = "LIMITED";
                        break;
                    case 1:
                        name = "FULL";
                        break;
                    case 2:
                        name = "LEGACY";
                        break;
                    case 3:
                        name = "LEVEL_3";
                        break;
                    case 4:
                        name = "EXTERNAL";
                        break;
                    default:
                        name = null;
                        break;
                }
            }
            return name == null ? "UNKNOWN" : name;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Returns the largest width×height among the sizes CodecProbe.sizesFor lists for the lens,
     * reading the physical camera's characteristics when a physical id is set. If the
     * characteristics can't be read, or no sizes are listed, the result is 0, which makes the lens
     * lose every comparison in primaryRearLens.
     */
    public static long maxOutputPixels(CameraManager manager, RearLens target) {
        CameraCharacteristics characteristics;
        try {
            String physicalId = target.physicalId;
            characteristics = manager.getCameraCharacteristics(physicalId == null ? target.openCameraId : physicalId);
        } catch (Throwable e) {
            characteristics = null;
        }
        if (characteristics == null) {
            return 0L;
        }
        Long max = null;
        Iterator iterator = CodecProbe.sizesFor(CodecProbe.INSTANCE, characteristics).iterator();
        while (iterator.hasNext()) {
            Size size = (Size) iterator.next();
            // The width is widened to long before the multiply, so the area is computed in 64
            // bits.
            long pixels = (long) size.getWidth() * size.getHeight();
            if (max == null || max < pixels) {
                max = pixels;
            }
        }
        return max != null ? max : 0L;
    }

    /**
     * Called when a soak ends. If a queued codec remains and can still be resolved, it starts that
     * codec's soak and returns. Otherwise it ends the whole benchmark, shows the message and
     * reopens the previews.
     */
    public static final void onSoakFinished(MainActivity activity, String message) {
        ArrayDeque queue = activity.pendingCodecs;
        Intent intent;
        try {
            // Registering a null receiver for the sticky battery broadcast just returns the last
            // battery intent. Any failure is treated as "no battery data".
            intent = activity.registerReceiver(null, new IntentFilter("android.intent.action.BATTERY_CHANGED"));
        } catch (Throwable e) {
            intent = null;
        }
        Integer batteryPercent = null;
        if (intent != null) {
            int level = intent.getIntExtra("level", -1);
            int scale = intent.getIntExtra("scale", -1);
            if (level >= 0 && scale > 0) {
                // Integer percent. For example, level 9 on scale 100 gives 9, which is at or below
                // 10 and empties the queue. A missing level or a scale of zero leaves the percent
                // null, and the queue is kept.
                batteryPercent = level * 100 / scale;
            }
        }
        // Low battery: drop the codecs still waiting for a soak
        if (batteryPercent != null && batteryPercent <= 10) {
            queue.clear();
        }
        // pollFirst removes the name even if it can't be resolved below. A name no longer among
        // thermalCodecs(), or a missing rear lens, clears the rest of the queue and falls through
        // to the finished state.
        String nextCodec = (String) queue.pollFirst();
        if (nextCodec != null) {
            ThermalCodec codec = null;
            Iterator iterator = activity.thermalCodecs().iterator();
            while (iterator.hasNext()) {
                ThermalCodec candidate = (ThermalCodec) iterator.next();
                if (Objects.equals(candidate.codecName, nextCodec)) {
                    codec = candidate;
                    break;
                }
            }
            RearLens target = activity.primaryRearLens();
            if (codec != null && target != null) {
                activity.activeThermalCodec = codec.codecName;
                // Per-codec state is reset before startSoak so the sheet highlights the new active
                // codec and a cancel of the previous soak does not carry over.
                activity.cancelRequested.set(false);
                activity.thermalDone = false;
                ThermalDialogFragment sheet = activity.thermalSheet;
                if (sheet != null) {
                    sheet.populateRows(activity.thermalCodecRows());
                }
                activity.startSoak(target, codec, false);
                return;
            }
            queue.clear();
        }
        // Finishing clears both the running and cooling flags but sets thermalDone, so a sheet
        // attached later shows the final message and samples.
        activity.thermalRunning = false;
        activity.coolingDown = false;
        activity.activeThermalCodec = null;
        activity.thermalDone = true;
        activity.thermalStatusText = message;
        Log.i("Thermal", "SOAK_DONE: ".concat(message));
        activity.getWindow().clearFlags(128);
        ThermalDialogFragment sheet = activity.thermalSheet;
        if (sheet != null) {
            sheet.showMessage(message);
        }
        ThermalDialogFragment sheet2 = activity.thermalSheet;
        if (sheet2 != null) {
            sheet2.populateRows(activity.thermalCodecRows());
        }
        // Previews reopen here because startSoak closed every session before the soak began.
        activity.startPreviews();
    }

    /**
     * Restarts the same codec with a 3840×2160 cap. The status is set first, and runSoak keeps
     * thermalStatusText when the cap is on, so the fallback message stays visible through
     * preparation.
     */
    public static final void fallbackTo4k(MainActivity activity, RearLens target, ThermalCodec codec) {
        Log.i("Thermal", "primary soak dropped frames / errored above 4K \u2014 falling back to 4K30");
        String status = activity.getString(R.string.thermal_fallback_4k);
        activity.thermalStatusText = status;
        ThermalDialogFragment sheet = activity.thermalSheet;
        if (sheet != null) {
            sheet.showProgress(status, 100);
        }
        activity.startSoak(target, codec, true);
    }

    /**
     * Waits at most 1.5 s for the latch that closeSession put on the session. It returns at once
     * when there is no session or no latch, and a timeout is not reported to the caller. An
     * interrupt is rethrown unchecked.
     */
    public static void awaitSessionClosed(MainActivity activity, String cameraId) {
        try {
            CameraState session = (CameraState) activity.cameraSessions.get(cameraId);
            if (session != null) {
                CountDownLatch latch = session.openLatch;
                if (latch != null) {
                    latch.await(1500L, TimeUnit.MILLISECONDS);
                }
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Inflates the layout and rebinds every view field. It runs from onCreate and again from
     * onConfigurationChanged after an orientation change, so it must work with fields left over
     * from the previous inflation.
     */
    public final void setupViews() {
        setContentView(R.layout.activity_main);
        lastOrientation = getResources().getConfiguration().orientation;
        View root = findViewById(R.id.root);
        // The root padding is read from the fresh layout before the insets listener is installed,
        // and the four values are handed to it.
        int paddingLeft = root.getPaddingLeft();
        int paddingTop = root.getPaddingTop();
        int paddingRight = root.getPaddingRight();
        int paddingBottom = root.getPaddingBottom();
        PaddingInsetsListener insetsListener = new PaddingInsetsListener(paddingLeft, paddingTop, paddingRight, paddingBottom);
        InsetsCompat.setOnApplyWindowInsetsListener(root, insetsListener);
        InsetsCompat.requestApplyInsets(root);
        permissionPrompt = (LinearLayout) findViewById(R.id.permissionPrompt);
        diagnosticsCard = findViewById(R.id.diagnosticsCard);
        tvDeviceInfo = (TextView) findViewById(R.id.tvDeviceInfo);
        String deviceInfo = Build.MANUFACTURER + " " + Build.MODEL + " \u00b7 Android " + Build.VERSION.RELEASE + " (API "
                + Build.VERSION.SDK_INT + ")";
        tvDeviceInfo.setText(deviceInfo);
        Object service = getSystemService(Context.CAMERA_SERVICE);
        CameraManager manager = service instanceof CameraManager ? (CameraManager) service : null;
        String halInfo = "HAL ?";
        if (manager != null) {
            try {
                // Two passes over the id list find the first rear-facing id (LENS_FACING 1) and
                // the first front-facing id (LENS_FACING 0), in list order.
                String[] cameraIds = manager.getCameraIdList();
                String rearId = null;
                for (String id : cameraIds) {
                    Integer facing = manager.getCameraCharacteristics(id).get(CameraCharacteristics.LENS_FACING);
                    if (facing != null && facing == 1) {
                        rearId = id;
                        break;
                    }
                }
                String frontId = null;
                for (String id : cameraIds) {
                    Integer facing = manager.getCameraCharacteristics(id).get(CameraCharacteristics.LENS_FACING);
                    if (facing != null && facing == 0) {
                        frontId = id;
                        break;
                    }
                }
                // Version info comes from the rear camera, or from the first listed camera when no
                // rear one exists. With no cameras at all, the "HAL ?" placeholder stays.
                String infoId = rearId != null ? rearId : (cameraIds.length == 0 ? null : cameraIds[0]);
                if (infoId != null) {
                    String rearLevel = rearId != null ? hardwareLevelName(manager, rearId) : null;
                    String frontLevel = frontId != null ? hardwareLevelName(manager, frontId) : null;
                    String levels;
                    // Both levels appear only when they differ. For example, a FULL rear and a
                    // LIMITED front give "HAL FULL/LIMITED", while two FULL cameras give "HAL
                    // FULL".
                    if (rearLevel != null && frontLevel != null && !rearLevel.equals(frontLevel)) {
                        levels = rearLevel + "/" + frontLevel;
                    } else if (rearLevel != null) {
                        levels = rearLevel;
                    } else {
                        levels = frontLevel == null ? "?" : frontLevel;
                    }
                    String text = "HAL " + levels;
                    // INFO_VERSION is only available from API 33, so older devices show the level
                    // alone.
                    if (Build.VERSION.SDK_INT >= 33) {
                        String version = manager.getCameraCharacteristics(infoId).get(CameraCharacteristics.INFO_VERSION);
                        if (version != null && !StringHelpers.isBlank(version)) {
                            text = text + " \u00b7 " + version;
                        }
                    }
                    halInfo = text;
                }
            } catch (Throwable e) {
                // keep the placeholder
            }
        }
        Log.i("DeviceInfo", deviceInfo + " \u00b7 " + halInfo + " \u00b7 SoC=" + Build.HARDWARE + " \u00b7 Board=" + Build.BOARD);
        slotContainers = Arrays.asList(findViewById(R.id.slot0), findViewById(R.id.slot1), findViewById(R.id.slot2));
        slotPreviews = Arrays.asList((TextureView) findViewById(R.id.preview0),
                (TextureView) findViewById(R.id.preview1), (TextureView) findViewById(R.id.preview2));
        slotPaused = Arrays.asList(findViewById(R.id.paused0), findViewById(R.id.paused1), findViewById(R.id.paused2));
        slotLabels = Arrays.asList((TextView) findViewById(R.id.lensLabel0), (TextView) findViewById(R.id.lensLabel1),
                (TextView) findViewById(R.id.lensLabel2));
        slotSwitchIcons = Arrays.asList((ImageView) findViewById(R.id.lensSwitch0),
                (ImageView) findViewById(R.id.lensSwitch1), (ImageView) findViewById(R.id.lensSwitch2));
        slotFrontSwitchIcons = Arrays.asList((ImageView) findViewById(R.id.frontLensSwitch0),
                (ImageView) findViewById(R.id.frontLensSwitch1), (ImageView) findViewById(R.id.frontLensSwitch2));
        slotMirrorToggles = Arrays.asList((ImageView) findViewById(R.id.mirrorToggle0),
                (ImageView) findViewById(R.id.mirrorToggle1), (ImageView) findViewById(R.id.mirrorToggle2));
        slotPlaceholders = Arrays.asList(findViewById(R.id.placeholder0), findViewById(R.id.placeholder1),
                findViewById(R.id.placeholder2));
        slotPlaceholderSubs = Arrays.asList((TextView) findViewById(R.id.placeholderSub0),
                (TextView) findViewById(R.id.placeholderSub1), (TextView) findViewById(R.id.placeholderSub2));
        // Builds one pane view per slot, in the same order as slotContainers.
        int slotCount = slotContainers.size();
        ArrayList panes = new ArrayList<>(slotCount);
        for (int i = 0; i < slotCount; i++) {
            // Layouts without a separate pane view use the slot container itself
            View pane = findViewById(PANE_IDS[i]);
            if (pane == null) {
                pane = (View) slotContainers.get(i);
            }
            panes.add(pane);
        }
        slotPanes = panes;
        // In landscape, each container that has a separate pane view gets a layout handler tied to
        // that pane. In portrait, every placeholder and preview gets an aspect listener instead.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            for (int i = 0; i < slotContainers.size(); i++) {
                View container = (View) slotContainers.get(i);
                View pane = (View) slotPanes.get(i);
                if (pane != container) {
                    container.addOnLayoutChangeListener(new LayoutChangeHandler(1, pane));
                }
            }
        } else {
            ArrayList views = new ArrayList(slotPlaceholders);
            views.addAll(slotPreviews);
            for (Object view : views) {
                ((View) view).addOnLayoutChangeListener(new AspectLayoutListener());
            }
        }
        tvRecordStatus = (TextView) findViewById(R.id.tvRecordStatus);
        tvCodecList = (TextView) findViewById(R.id.tvCodecList);
        pbCodecProbe = (ProgressBar) findViewById(R.id.pbCodecProbe);
        probeStatusRow = findViewById(R.id.probeStatusRow);
        tvProbeStatus = (TextView) findViewById(R.id.tvProbeStatus);
        tvStorageAvg = (TextView) findViewById(R.id.tvStorageAvg);
        btnRefresh = (Button) findViewById(R.id.btnRefresh);
        // rebuildPanes and the updatePlaceholders call inside it use the slot lists and
        // placeholder views, so they must run after those are bound above.
        rebuildPanes();
        // Each button shares the ActionClickListener class, and the integer picks the action it
        // runs.
        btnRefresh.setOnClickListener(new ActionClickListener(this, 5));
        btnUploadCloud = (ImageButton) findViewById(R.id.btnUploadCloud);
        uploadBadge = findViewById(R.id.uploadBadge);
        btnUploadCloud.setOnClickListener(new ActionClickListener(this, 6));
        findViewById(R.id.btnGlobe).setOnClickListener(new ActionClickListener(this, 7));
        // bindUploadButton reads btnUploadCloud and uploadBadge, so this call must come after both
        // are assigned.
        updateUploadButtons();
        findViewById(R.id.btnFullReport).setOnClickListener(new ActionClickListener(this, 8));
        ((Button) findViewById(R.id.btnGrantPermission)).setOnClickListener(new ActionClickListener(this, 9));
        advancedCard = findViewById(R.id.advancedCard);
        btnThermalBench = (Button) findViewById(R.id.btnThermalBench);
        tvAdvancedHint = (TextView) findViewById(R.id.tvAdvancedHint);
        btnThermalBench.setOnClickListener(new ActionClickListener(this, 10));
        // Needs tvStorageAvg, which is bound above.
        updateStorageSpeed();
        // Detach the observers of a previous inflation before binding new views
        PlugStatus oldPlugStatus = plugStatus;
        LifecycleRegistry lifecycle = lifecycleRegistry;
        if (oldPlugStatus != null) {
            oldPlugStatus.onStop(this);
            lifecycle.removeObserver(oldPlugStatus);
        }
        StatusLine oldStatusLine = statusLine;
        if (oldStatusLine != null) {
            // StatusLine has no stop call here, so its pending update runnable is removed from its
            // handler directly before the observer is dropped.
            oldStatusLine.handler.removeCallbacks(oldStatusLine.updater);
            lifecycle.removeObserver(oldStatusLine);
        }
        ThermalGuard oldGuard = thermalGuard;
        if (oldGuard != null) {
            oldGuard.onStop(this);
            lifecycle.removeObserver(oldGuard);
        }
        // New observers are bound to the freshly inflated views, and their fields are replaced so
        // the next re-inflation can detach them.
        TextView plugView = (TextView) findViewById(R.id.plugStatus);
        PlugListener plugCallback = new PlugListener(this, 0);
        PlugStatus newPlugStatus = new PlugStatus(plugView, plugCallback);
        lifecycle.addObserver(newPlugStatus);
        plugStatus = newPlugStatus;
        TextView statusView = (TextView) findViewById(R.id.statusLine);
        StatusLine newStatusLine = new StatusLine(statusView);
        lifecycle.addObserver(newStatusLine);
        statusLine = newStatusLine;
        TextView shaView = (TextView) findViewById(R.id.statusSha);
        // Shows at most seven characters of the build string, taken before its first '-'.
        shaView.setText(StringHelpers.take(StringHelpers.substringBefore("b0440d2", '-'), 7));
        shaView.setContentDescription(getString(R.string.status_sha_desc, shaView.getText()));
        shaView.setOnClickListener(new ActionClickListener(this, 11));
        TextView warningView = (TextView) findViewById(R.id.tvThermalWarning);
        ThermalGuard newGuard = new ThermalGuard(warningView);
        lifecycle.addObserver(newGuard);
        thermalGuard = newGuard;
    }

    /**
     * Labels the encode bit depth for a MIME type. A null profile list from
     * CodecProbe.maxLevelsFor gives "8-bit". Otherwise the method scans hardware encoders for that
     * type until one advertises a listed profile, then checks the cached probe. With no cached
     * probe or no "encoders" array the label is "10-bit?". A hardware entry for that MIME type
     * marked proven gives "10-bit". An array without such an entry leaves "8-bit".
     */
    public final String bitDepthFor(String mime) {
        ConcurrentHashMap cache = BIT_DEPTH_CACHE;
        Object cached = cache.get(mime);
        if (cached == null) {
            int[] tenBitProfiles = CodecProbe.maxLevelsFor(mime);
            String depth = "8-bit";
            if (tenBitProfiles != null) {
                MediaCodecInfo[] infos = new MediaCodecList(MediaCodecList.ALL_CODECS).getCodecInfos();
                search:
                for (MediaCodecInfo info : infos) {
                    if (!info.isEncoder() || !CodecProbe.isHardwareCodec(info)) {
                        continue;
                    }
                    for (String type : info.getSupportedTypes()) {
                        if (!type.equalsIgnoreCase(mime)) {
                            continue;
                        }
                        MediaCodecInfo.CodecCapabilities capabilities;
                        try {
                            capabilities = info.getCapabilitiesForType(mime);
                        } catch (Throwable e) {
                            capabilities = null;
                        }
                        if (capabilities == null) {
                            // An encoder whose capabilities can't be read stops the type loop, and
                            // the search moves on to the next codec.
                            break;
                        }
                        for (MediaCodecInfo.CodecProfileLevel level : capabilities.profileLevels) {
                            if (ArrayUtils.contains(tenBitProfiles, level.profile)) {
                                // The probe results tell whether a 10-bit encode actually worked
                                Boolean proven = null;
                                JSONObject results = TenBitProbe.readCachedProbe(this);
                                if (results != null) {
                                    JSONArray encoders = results.optJSONArray("encoders");
                                    if (encoders != null) {
                                        proven = Boolean.FALSE;
                                        int length = encoders.length();
                                        for (int i = 0; i < length; i++) {
                                            JSONObject encoder = encoders.optJSONObject(i);
                                            if (encoder != null && encoder.optBoolean("hardware")
                                                    && encoder.optString("mime").equalsIgnoreCase(mime)
                                                    && encoder.optBoolean("proven")) {
                                                proven = Boolean.TRUE;
                                                break;
                                            }
                                        }
                                    }
                                }
                                if (proven == null) {
                                    depth = "10-bit?";
                                } else if (proven) {
                                    depth = "10-bit";
                                }
                                // Only the first encoder that advertises a listed profile is
                                // judged, and the search ends there.
                                break search;
                            }
                        }
                        // Reached when the matching type has no listed profile. The method stops
                        // looking at this codec's types and tries the next codec.
                        break;
                    }
                }
            }
            // Another thread may have stored a label meanwhile. putIfAbsent keeps that one and
            // returns it, so every caller sees a single value per MIME type.
            cached = cache.putIfAbsent(mime, depth);
            if (cached == null) {
                cached = depth;
            }
        }
        return (String) cached;
    }

    public final CameraManager cameraManager() {
        return (CameraManager) getSystemService(Context.CAMERA_SERVICE);
    }

    /**
     * Previews need camera permission and no running probe, recording or pending permission
     * request. The thermal flag is checked separately by onResume.
     */
    public final boolean canStartPreviews() {
        return !codecProbeRunning && !recordingActive && !permissionRequestPending && hasCameraPermission();
    }

    /**
     * While cooling down, the monitor is stopped and its queued callbacks dropped, and the state
     * resets at once. While a soak runs, the method only raises cancelRequested and shows
     * "cancelling" at the current progress, leaving the soak to finish. When neither is true, it
     * does nothing.
     */
    public final void cancelThermalBench() {
        if (coolingDown) {
            CooldownMonitor monitor = cooldownMonitor;
            if (monitor != null) {
                monitor.running = false;
                ((Handler) monitor.handler).removeCallbacksAndMessages(null);
            }
            cooldownMonitor = null;
            resetThermalState();
            return;
        }
        if (thermalRunning) {
            cancelRequested.set(true);
            ThermalDialogFragment sheet = thermalSheet;
            if (sheet != null) {
                sheet.showProgress(getString(R.string.cancelling), thermalProgress);
            }
        }
    }

    /**
     * Drops the queue and every thermal flag and sample, hides the sheet's progress, redraws its
     * rows and reopens previews, because soaks close them.
     */
    public final void resetThermalState() {
        pendingCodecs.clear();
        thermalRunning = false;
        coolingDown = false;
        activeThermalCodec = null;
        thermalDone = false;
        thermalSamples.clear();
        getWindow().clearFlags(128);
        ThermalDialogFragment sheet = thermalSheet;
        if (sheet != null) {
            sheet.hideProgress();
        }
        ThermalDialogFragment sheet2 = thermalSheet;
        if (sheet2 != null) {
            sheet2.populateRows(thermalCodecRows());
        }
        startPreviews();
    }

    /**
     * Does nothing for an id that has no session. Otherwise it marks the panes on the UI thread,
     * gives the session a fresh latch that awaitSessionClosed waits on, and posts the close to the
     * preview handler, which runs it after any open task posted earlier.
     */
    public final void closeSession(String cameraId) {
        CameraState session = (CameraState) cameraSessions.get(cameraId);
        if (session == null) {
            return;
        }
        runOnUiThread(new PaneStateRunnable(this, cameraId, 0));
        CountDownLatch latch = session.openLatch = new CountDownLatch(1);
        previewHandler().post(new BackgroundTask(session, this, latch));
    }

    /**
     * Builds one sheet row per best probe result of the primary rear lens, marking the active
     * codec and codecs that already have a saved benchmark.
     */
    public final ArrayList thermalCodecRows() {
        RearLens target = primaryRearLens();
        Iterable results;
        if (target != null) {
            results = CodecProbe.bestResultsFor(this, target.physicalId, target.label);
        } else {
            results = Collections.emptyList();
        }
        File file = new File(getFilesDir(), "thermal_benchmark.json");
        // The file's modification time and length form the cache stamp. A missing file gives 0 and
        // 0, so a cache built while the file was absent stays valid until the file appears.
        Long lastModified = file.lastModified();
        Long length = file.length();
        CapabilityPair stamp = new CapabilityPair(lastModified, length);
        // Codecs already benchmarked, cached until the history file changes
        Set benchedCodecs = BenchHistory.cachedCodecs;
        // The codec set is static in BenchHistory, so it is shared between instances and rebuilt
        // only when the stamp changes. A history that can't be loaded caches an empty set.
        if (benchedCodecs == null || !stamp.equals(BenchHistory.cacheStamp)) {
            JSONObject history = BenchHistory.load(this);
            if (history == null) {
                benchedCodecs = Collections.emptySet();
            } else {
                ArrayList codecs = new ArrayList<>();
                Iterator<String> keys = history.keys();
                while (keys.hasNext()) {
                    JSONObject entry = history.optJSONObject(keys.next());
                    if (entry != null) {
                        String codec = entry.optString("codec", "");
                        if (codec.length() > 0) {
                            codecs.add(codec);
                        }
                    }
                }
                benchedCodecs = new LinkedHashSet<>(codecs);
            }
            BenchHistory.cachedCodecs = benchedCodecs;
            BenchHistory.cacheStamp = stamp;
        }
        ArrayList rows = new ArrayList<>();
        for (EncoderProbeResult result : (Iterable<EncoderProbeResult>) results) {
            String codec = result.label;
            // Frame rates above 30 are shown as 30, and bitrate is whole Mbps by integer division.
            // For example, a 60 fps result at 12,500,000 bps reads "@30fps 12Mbps".
            int fps = Math.min(30, result.fps);
            rows.add(new BenchItem(codec, result.width + "\u00d7" + result.height + " @" + fps + "fps "
                    + result.bitrate / 1000000 + "Mbps", Objects.equals(activeThermalCodec, codec),
                    benchedCodecs.contains(codec)));
        }
        return rows;
    }

    /**
     * Closes every camera session, then either starts the soak at once or, when the battery is
     * above 40 °C, starts a cooldown monitor that later resumes the same codec, lens and cap.
     */
    public final void startSoak(RearLens target, ThermalCodec codec, boolean fallback4k) {
        this.fallback4k = fallback4k;
        previewsWanted = false;
        // The keys are copied first so closeSession can't disturb the iteration.
        for (Object cameraId : new ArrayList(cameraSessions.keySet())) {
            closeSession((String) cameraId);
        }
        Intent intent;
        try {
            intent = registerReceiver(null, new IntentFilter("android.intent.action.BATTERY_CHANGED"));
        } catch (Throwable e) {
            intent = null;
        }
        Double temperature = null;
        int tenths;
        // The battery temperature extra is in tenths of a degree, and MIN_VALUE marks it as
        // absent. For example, 412 gives 41.2, which is above 40.0 and starts a cooldown. A
        // missing reading skips the cooldown.
        if (intent != null && (tenths = intent.getIntExtra("temperature", Integer.MIN_VALUE)) != Integer.MIN_VALUE) {
            temperature = tenths / 10.0;
        }
        // Battery too warm to start: wait for it to cool down first
        if (temperature != null && temperature > 40.0) {
            coolingDown = true;
            cooldownTemp = null;
            cooldownElapsed = 0L;
            cooldownReady = false;
            ThermalDialogFragment sheet = thermalSheet;
            if (sheet != null) {
                sheet.populateRows(thermalCodecRows());
            }
            // CooldownDone carries the codec, lens and cap flag so the soak can resume with the
            // same arguments. The monitor's start time is taken in milliseconds from nanoTime.
            CooldownMonitor monitor = new CooldownMonitor(this, new CooldownDone(this, codec, target, fallback4k));
            if (!monitor.running) {
                monitor.running = true;
                monitor.startedAt = System.nanoTime() / 1000000L;
                monitor.tick();
            }
            cooldownMonitor = monitor;
            return;
        }
        runSoak(target, codec, fallback4k);
    }

    /**
     * Puts the text on the clipboard under the report label, then confirms with a short toast.
     */
    public final void copyToClipboard(String text) {
        ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.setPrimaryClip(ClipData.newPlainText(getString(R.string.clip_label_report), text));
        Toast.makeText(this, getString(R.string.link_copied), Toast.LENGTH_SHORT).show();
    }

    /**
     * Returns at most one group for rear and one for front, each holding its lens options. An
     * option whose open id equals the group's own id stores null, meaning "open the group camera".
     * Simple lens mode reduces the rear group to a single "Rear" option. With no facing match at
     * all, a single "cam" group uses the first listed id. Errors are rethrown unchecked.
     */
    public final ArrayList detectLenses() {
        try {
            CameraManager manager = cameraManager();
            ArrayList groups = new ArrayList<>();
            String rearId = LensProbeCompat.findCameraIdByFacing(manager, 1);
            if (rearId != null) {
                List lenses;
                if (simpleLensMode) {
                    lenses = Collections.singletonList(new LensOption(null, "Rear", null));
                } else {
                    ArrayList options = new ArrayList<>();
                    for (RearLens info : (Iterable<RearLens>) LensProbeCompat.getRearCameras(manager, rearId)) {
                        String cameraId = info.openCameraId;
                        if (Objects.equals(cameraId, rearId)) {
                            cameraId = null;
                        }
                        options.add(new LensOption(info.physicalId, info.label, cameraId));
                    }
                    lenses = options;
                }
                groups.add(new ResultHolder("back", rearId, 1, lenses));
            }
            String frontId = LensProbeCompat.findCameraIdByFacing(manager, 0);
            if (frontId != null) {
                ArrayList options = new ArrayList<>();
                for (RearLens info : (Iterable<RearLens>) LensProbeCompat.getFrontCameras(manager, frontId)) {
                    String cameraId = info.openCameraId;
                    if (Objects.equals(cameraId, frontId)) {
                        cameraId = null;
                    }
                    options.add(new LensOption(info.physicalId, info.label, cameraId));
                }
                groups.add(new ResultHolder("front", frontId, 0, options));
            }
            if (groups.isEmpty()) {
                String[] cameraIds = manager.getCameraIdList();
                String firstId = cameraIds.length == 0 ? null : cameraIds[0];
                if (firstId != null) {
                    List lenses = Collections.singletonList(new LensOption(null, "Camera", null));
                    groups.add(new ResultHolder("cam", firstId, 1, lenses));
                }
            }
            return groups;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Starts a refresh thread only when none is running, no probe is active and BenchStore reports
     * no cooldown left for "refresh".
     */
    public final void maybeRefresh() {
        if (!refreshRunning && !codecProbeRunning && BenchStore.cooldownLeft(this, "refresh") <= 0) {
            refreshRunning = true;
            new Thread(new CameraBenchTask(this, 2)).start();
        }
    }

    /**
     * Restores the idle UI, then queues a refresh and a benchmark task, flags the new results for
     * upload, and reopens previews only if permission is still held.
     */
    public final void onRecordingFinished() {
        recordingActive = false;
        getWindow().clearFlags(128);
        tvRecordStatus.setText(R.string.ready);
        updateLensControls();
        updatePlaceholders();
        maybeRefresh();
        new Thread(new CameraBenchTask(this, 0)).start();
        markResultsPending();
        if (hasCameraPermission()) {
            startPreviews();
        }
    }

    /**
     * The first call builds the handler through previewHandlerLazy, and later calls return the
     * same one.
     */
    public final Handler previewHandler() {
        return (Handler) previewHandlerLazy.get();
    }

    /**
     * Returns every pane, including the given one, that shares its session camera id. These are
     * the panes one capture session must serve.
     */
    public final ArrayList panesSharingCamera(LensPane pane) {
        ArrayList panes = new ArrayList<>();
        for (Object o : lensPanes) {
            if (((LensPane) o).sessionCameraId().equals(pane.sessionCameraId())) {
                panes.add(o);
            }
        }
        return panes;
    }

    /**
     * Permission counts as held only when Permissions.cameraState reports 0.
     */
    public final boolean hasCameraPermission() {
        return Permissions.cameraState(this) == 0;
    }

    /**
     * Returns the first pane with that key, or null.
     */
    public final LensPane findPane(String key) {
        for (Object o : lensPanes) {
            if (((LensPane) o).key.equals(key)) {
                return (LensPane) o;
            }
        }
        return null;
    }

    /**
     * Flags results as pending upload and stamps the measure time in UTC using the pattern above.
     * Unless the report link is pinned, it also clears the last upload outcome so the dialog
     * starts fresh.
     */
    public final void markResultsPending() {
        getSharedPreferences("camerabench_upload", Context.MODE_PRIVATE).edit().putBoolean("results_pending", true).apply();
        SharedPreferences.Editor editor = getSharedPreferences("camerabench_report", Context.MODE_PRIVATE).edit();
        DateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        editor.putString("measured_at", format.format(new Date())).apply();
        if (!reportLinkPinned) {
            uploadResultText = null;
            uploadSucceeded = false;
            UploadDialog dialog = uploadDialog;
            if (dialog != null) {
                dialog.resetState();
            }
        }
        updateUploadButtons();
    }

    /**
     * Starts the tutorial only if none is showing and the seen flag is false. Posting to the
     * content view runs it after the current layout pass.
     */
    public final void maybeShowTutorial(int step) {
        if (tutorialOverlay == null && !getSharedPreferences("camerabench_settings", Context.MODE_PRIVATE).getBoolean("tutorial_seen", false)) {
            findViewById(android.R.id.content).post(new TutorialStarter(this, step, 1));
        }
    }

    /**
     * May be reached from the preview thread, so the pane change is posted to the UI thread.
     */
    public final void onPreviewFailed(LensPane pane, String reason) {
        Log.w("Preview", pane.displayName() + " preview failed to open: " + reason);
        runOnUiThread(new PreviewFailedRunnable(this, pane, 1));
    }

    /**
     * Opens one capture session for a camera and all of its panes. First, every preview must have
     * a laid-out surface. If one doesn't, a PreviewRetry for the whole group is scheduled and the
     * method returns. Next, each pane gets a buffer size, a transform and a Surface. Finally, the
     * camera's CameraState is reused or created, and an open task is posted to the preview
     * handler.
     */
    public final void openPreviews(String cameraId, List panes) {
        CameraManager manager = cameraManager();
        for (LensPane pane : (List<LensPane>) panes) {
            TextureView preview = pane.preview;
            preview.setVisibility(View.VISIBLE);
            if (preview.isAvailable() && preview.getWidth() != 0) {
                continue;
            }
            // Surface not laid out yet: try again once it is
            PreviewRetry retry = new PreviewRetry(this, cameraId, panes);
            // An available but unmeasured surface is retried on the view's next message. An
            // unavailable one is retried from the surface listener when the texture arrives.
            if (preview.isAvailable()) {
                preview.post(new TaskRunnable(9, retry));
                return;
            }
            preview.setSurfaceTextureListener(new PreviewSurfaceListener(retry, this, pane));
            return;
        }
        ArrayList targets = new ArrayList<>();
        for (LensPane pane : (List<LensPane>) panes) {
            TextureView preview = pane.preview;
            boolean landscape = getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
            int width = preview.getWidth();
            Surface surface = null;
            SurfaceTexture texture;
            // Portrait needs only a width, because the height is derived from it. Landscape also
            // needs a measured height.
            if (width != 0 && (!landscape || preview.getHeight() != 0) && (texture = preview.getSurfaceTexture()) != null) {
                // The portrait height is set to 16:9 of the width. For example, a width of 1080
                // gives a height of 1920.
                int height = (int) (width * 16.0F / 9.0F);
                if (!landscape && preview.getLayoutParams().height != height) {
                    ViewGroup.LayoutParams layoutParams = preview.getLayoutParams();
                    layoutParams.height = height;
                    preview.setLayoutParams(layoutParams);
                }
                preview.setVisibility(View.VISIBLE);
                if (preview.getSurfaceTextureListener() == null) {
                    preview.setSurfaceTextureListener(new PreviewSurfaceListener(null, this, pane));
                }
                Size size;
                try {
                    CameraManager lensManager = cameraManager();
                    // A lens with no physical id is read through the pane's session camera id.
                    String lensId = ((LensOption) pane.lenses.get(pane.lensIndex)).physicalId;
                    if (lensId == null) {
                        lensId = pane.sessionCameraId();
                    }
                    CameraCharacteristics characteristics = lensManager.getCameraCharacteristics(lensId);
                    StreamConfigurationMap map = characteristics.get(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP);
                    Size[] outputSizes;
                    List<Size> allSizes;
                    if (map != null && (outputSizes = map.getOutputSizes(SurfaceTexture.class)) != null) {
                        allSizes = Arrays.asList(outputSizes);
                    } else {
                        allSizes = Collections.emptyList();
                    }
                    ArrayList<Size> wideSizes = new ArrayList<>();
                    for (Size candidate : allSizes) {
                        // Accepts sizes within one row-height of 16:9. For example, 1920×1080
                        // gives |17280−17280| = 0 and is kept, while 1440×1080 gives 4320, which
                        // exceeds 1080, and is dropped.
                        if (Math.abs(candidate.getWidth() * 9 - candidate.getHeight() * 16) <= candidate.getHeight()) {
                            wideSizes.add(candidate);
                        }
                    }
                    // Largest 16:9 size up to 1080p, else the smallest 16:9 size
                    Size best = null;
                    int bestArea = 0;
                    // For example, among 3840×2160, 1920×1080 and 1280×720, the pick is 1920×1080.
                    // If only 3840×2160 existed, the smallest-size pass below would return it.
                    for (Size candidate : wideSizes) {
                        if (candidate.getHeight() <= 1080) {
                            int area = candidate.getWidth() * candidate.getHeight();
                            if (best == null || bestArea < area) {
                                best = candidate;
                                bestArea = area;
                            }
                        }
                    }
                    size = best;
                    if (size == null) {
                        Size smallest = null;
                        int smallestArea = 0;
                        for (Size candidate : wideSizes) {
                            int area = candidate.getWidth() * candidate.getHeight();
                            if (smallest == null || smallestArea > area) {
                                smallest = candidate;
                                smallestArea = area;
                            }
                        }
                        size = smallest;
                    }
                } catch (Exception e) {
                    Log.w("Preview", "pickPreviewSize(" + pane.displayName() + "): " + e.getMessage());
                    size = null;
                }
                // previewSize may be null when no 16:9 size exists or the lookup failed. The
                // buffer then keeps its default size, and the transform falls back to the view
                // size.
                pane.previewSize = size;
                Display display;
                if (Build.VERSION.SDK_INT >= 30) {
                    display = getDisplay();
                } else {
                    display = getWindowManager().getDefaultDisplay();
                }
                // The display rotation at open time is stored so applyPreviewTransform can tell
                // when the screen has turned since.
                pane.openRotation = display != null ? display.getRotation() : 0;
                Size previewSize = pane.previewSize;
                if (previewSize != null) {
                    texture.setDefaultBufferSize(previewSize.getWidth(), previewSize.getHeight());
                }
                applyPreviewTransform(pane);
                surface = new Surface(texture);
            }
            if (surface != null) {
                targets.add(new CapabilityPair(pane, surface));
            }
        }
        // The session is opened only when every pane of the camera has a surface. Otherwise the
        // method returns without posting anything.
        if (targets.size() != panes.size()) {
            return;
        }
        // The CameraState is kept per camera id, so a reopen reuses the entry and its latch that
        // closeSession and awaitSessionClosed work on.
        LinkedHashMap sessions = cameraSessions;
        Object session = sessions.get(cameraId);
        if (session == null) {
            CameraState created = new CameraState();
            created.camera = null;
            created.session = null;
            created.openLatch = null;
            session = created;
            sessions.put(cameraId, created);
        }
        previewHandler().post(new OpenSessionTask(this, manager, cameraId, targets, (CameraState) session));
    }

    /**
     * Any failure to start a viewer, not only the lack of a browser, ends in the no-browser toast.
     */
    public final void openUrl(String url) {
        try {
            startActivity(new Intent("android.intent.action.VIEW", Uri.parse(url)));
        } catch (Throwable e) {
            Toast.makeText(this, getString(R.string.no_browser), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Lists each distinct rear camera/physical pair across the rear panes. A saved plan for a lens
     * label can replace the open id and the physical id. Without a plan open id, the option's id
     * is used, falling back to the pane's camera.
     */
    public final ArrayList rearLensTargets() {
        ArrayList targets = new ArrayList<>();
        Set seen = new LinkedHashSet<>();
        Map aliases = CameraLensPlanner.loadPlans(this);
        for (Object o : lensPanes) {
            LensPane pane = (LensPane) o;
            if (pane.facing != 1) {
                continue;
            }
            for (LensOption option : (List<LensOption>) pane.lenses) {
                ProbePlan alias = (ProbePlan) aliases.get(option.label);
                String cameraId;
                if (alias == null || (cameraId = alias.openCameraId) == null) {
                    cameraId = option.cameraId;
                    if (cameraId == null) {
                        cameraId = pane.cameraId;
                    }
                }
                // When a plan exists, its physical id wins even if it is null.
                String physicalId = alias != null ? alias.physicalId : option.physicalId;
                // The dedupe key joins both ids as text, so "0/null" and "0/2" count as different
                // targets.
                if (seen.add(cameraId + "/" + physicalId)) {
                    targets.add(new RearLens(cameraId, physicalId, option.label));
                }
            }
        }
        return targets;
    }

    /**
     * The card shows only with permission and at least one rear target. The run button is full
     * strength only when a hardware encoder passed, the device is plugged in and the battery is at
     * 25% or more. Each unmet condition selects its own hint.
     */
    public final void updateAdvancedCard() {
        boolean available = hasCameraPermission() && !rearLensTargets().isEmpty();
        boolean unlocked = available && hasWorkingHwEncoder();
        boolean plugged = false;
        if (available) {
            Intent intent;
            try {
                intent = registerReceiver(null, new IntentFilter("android.intent.action.BATTERY_CHANGED"));
            } catch (Throwable e) {
                intent = null;
            }
            plugged = intent != null && intent.getIntExtra("plugged", 0) != 0;
        }
        Integer batteryPercent = null;
        if (available) {
            Intent intent;
            try {
                intent = registerReceiver(null, new IntentFilter("android.intent.action.BATTERY_CHANGED"));
            } catch (Throwable e) {
                intent = null;
            }
            if (intent != null) {
                int level = intent.getIntExtra("level", -1);
                int scale = intent.getIntExtra("scale", -1);
                if (level >= 0 && scale > 0) {
                    batteryPercent = level * 100 / scale;
                }
            }
        }
        // An unknown battery level counts as fine. For example, 24% fails and 25% passes.
        boolean batteryOk = batteryPercent == null || batteryPercent >= 25;
        // Only touch the views when one of the conditions changed
        int state = (unlocked ? 2 : 0) | (available ? 1 : 0) | (plugged ? 4 : 0) | (batteryOk ? 8 : 0);
        if (state != advancedCardState) {
            // For example, available, unlocked, plugged and battery fine give 1|2|4|8 = 15.
            // Unplugging changes the mask to 11, so the views update.
            advancedCardState = state;
            advancedCard.setVisibility(available ? 0 : 8);
            if (available) {
                boolean ready = unlocked && plugged && batteryOk;
                btnThermalBench.setAlpha(ready ? 1.0F : 0.4F);
                // Hints are checked in order: locked first, then unplugged, then low battery, then
                // ready.
                tvAdvancedHint.setText(!unlocked ? getString(R.string.advanced_tests_locked_hint)
                        : !plugged ? getString(R.string.advanced_tests_unplugged_hint)
                        : !batteryOk ? getString(R.string.advanced_tests_lowbattery_hint, Integer.valueOf(25))
                        : getString(R.string.advanced_tests_hint));
            }
        }
    }

    /**
     * Enables or disables every pane's label, switch icon and mirror toggle together, dimming them
     * when camera actions aren't allowed.
     */
    public final void updateLensControls() {
        boolean enabled = !codecProbeRunning && !recordingActive && hasCameraPermission();
        float alpha = enabled ? 1.0F : 0.4F;
        for (LensPane pane : (List<LensPane>) lensPanes) {
            View mirror = pane.mirrorToggle;
            for (View view : new View[]{pane.label, pane.switchIcon, mirror}) {
                view.setEnabled(enabled);
                view.setAlpha(alpha);
            }
            if (enabled && pane.facing == 0) {
                mirror.setAlpha(1.0F);
            }
        }
    }

    /**
     * The average is shown rounded to whole Mbps. For example, 419.4 reads "419 Mbps", and no
     * measurement reads as an em dash.
     */
    public final void updateStorageSpeed() {
        Double mbps = BenchStore.averageStorageMbps(this);
        String text = mbps != null ? String.format(Locale.US, "%.0f Mbps", mbps) : "\u2014";
        tvStorageAvg.setText(getString(R.string.raw_storage_speed, text));
    }

    /**
     * Refreshes the main button and, when the thermal sheet is added and has its own cloud button,
     * the sheet's copy through the sheet's host activity.
     */
    public final void updateUploadButtons() {
        bindUploadButton(btnUploadCloud, uploadBadge);
        ThermalDialogFragment sheet = thermalSheet;
        if (sheet != null && sheet.isAdded() && sheet.cloudButton != null) {
            Object host = sheet.getActivity();
            MainActivity activity = host instanceof MainActivity ? (MainActivity) host : null;
            if (activity != null) {
                activity.bindUploadButton(sheet.cloudButton, sheet.cloudBadge);
            }
        }
    }

    /**
     * The button is usable when results wait for upload or a report link was stored. The badge
     * marks only waiting results, and the description states new, sent or empty in that order.
     */
    public final void bindUploadButton(View button, View badge) {
        SharedPreferences preferences = getSharedPreferences("camerabench_upload", Context.MODE_PRIVATE);
        boolean pending = preferences.getBoolean("results_pending", false);
        boolean sent = preferences.getString("last_report_url", null) != null;
        boolean enabled = pending || sent;
        button.setEnabled(enabled);
        button.setAlpha(enabled ? 1.0F : 0.35F);
        badge.setVisibility(pending ? 0 : 8);
        button.setContentDescription(pending ? getString(R.string.upload_desc_new)
                : sent ? getString(R.string.upload_desc_sent)
                : getString(R.string.upload_desc_empty));
    }

    /**
     * Writes random data to a temporary file in the app's external files directory, or in the
     * cache directory when none exists. It times the write including flush and fsync, records the
     * result in megabits per second, and deletes the file whether the write succeeded or threw.
     */
    public final void measureStorageSpeed() {
        File externalFilesDir = getExternalFilesDir(null);
        File dir = externalFilesDir == null ? getCacheDir() : externalFilesDir;
        File file = new File(dir, "disk_speed_test.tmp");
        byte[] chunk = new byte[8388608];
        new Random().nextBytes(chunk);
        try {
            // Write 100 MiB and sync to disk, timing the whole write
            long start = System.nanoTime();
            try (FileOutputStream stream = new FileOutputStream(file)) {
                long written = 0L;
                while (written < 104857600L) {
                    // 100 MiB is 12.5 chunks of 8 MiB, so twelve full writes are followed by one 4
                    // MiB write.
                    int count = (int) Math.min(8388608L, 104857600L - written);
                    stream.write(chunk, 0, count);
                    written += count;
                }
                stream.flush();
                stream.getFD().sync();
            }
            double seconds = (System.nanoTime() - start) / 1E09;
            if (seconds > 0.0) {
                // 8.388608E08 is the bit count of 100 MiB (104,857,600 × 8). For example, 2 s
                // gives 838.86 / 2 ≈ 419.4 Mbps. A zero duration records nothing.
                BenchStore.INSTANCE.recordStorageSpeed(this, 8.388608E08 / seconds / 1E06);
            }
        } catch (Throwable thrown) {
            file.delete();
            throw sneakyThrow(thrown);
        }
        file.delete();
    }

    /**
     * Resets progress and samples for a 60-sample run, primes the sheet, and hands the actual
     * encoder setup to a separate prep thread with the resolution cap.
     */
    public final void runSoak(RearLens target, ThermalCodec codec, boolean cap4k) {
        coolingDown = false;
        cooldownMonitor = null;
        thermalProgress = 0;
        thermalStatusText = cap4k ? thermalStatusText : getString(R.string.thermal_preparing); // a 4K fallback keeps saying so
        thermalSamples.clear();
        thermalTotal = 60;
        ThermalDialogFragment sheet = thermalSheet;
        if (sheet != null) {
            sheet.startRun(60);
        }
        ThermalDialogFragment sheet2 = thermalSheet;
        if (sheet2 != null) {
            sheet2.showProgress(thermalStatusText, 0);
        }
        ThermalDialogFragment sheet3 = thermalSheet;
        if (sheet3 != null) {
            sheet3.populateRows(thermalCodecRows());
        }
        // The cap limits the soak to 3840×2160. Without it, both limits are unbounded.
        int maxWidth = cap4k ? 3840 : Integer.MAX_VALUE;
        int maxHeight = cap4k ? 2160 : Integer.MAX_VALUE;
        new Thread(new SoakPrepTask(this, cap4k, target, codec, maxWidth, maxHeight), "ThermalBenchPrep").start();
    }

    /**
     * Dimming renders the preview through a layer with the grayscale paint and shows the paused
     * overlay. Undimming removes the layer.
     */
    public final void setPaneDimmed(LensPane pane, boolean dimmed) {
        TextureView preview = pane.preview;
        if (dimmed) {
            preview.setLayerType(2, grayscalePaint);
        } else {
            preview.setLayerType(0, null);
        }
        pane.pausedOverlay.setVisibility(dimmed ? 0 : 8);
    }

    /**
     * Rebuilds the panes from the currently detected cameras. Each pane keeps the lens it had by
     * key, unused slots are hidden, the switch and mirror controls are wired, and focus is kept or
     * moved to the first pane.
     */
    public final void rebuildPanes() {
        LinkedHashMap previousLensIndex = new LinkedHashMap<>();
        for (LensPane pane : (Iterable<LensPane>) lensPanes) {
            previousLensIndex.put(pane.key, pane.lensIndex);
        }
        List groups;
        try {
            // A detection failure is logged and leaves no panes, so every slot container is
            // hidden.
            groups = detectLenses();
        } catch (Throwable e) {
            Log.w("Lens", "detect failed: " + e.getMessage());
            groups = Collections.emptyList();
        }
        // At most one group per preview slot is shown, so a fourth group would be dropped.
        List shownGroups = new ArrayList(groups.subList(0, Math.min(groups.size(), slotPreviews.size())));
        ArrayList panes = new ArrayList<>();
        for (int i = 0; i < shownGroups.size(); i++) {
            ResultHolder group = (ResultHolder) shownGroups.get(i);
            List lenses = group.items;
            int facing = group.count;
            TextureView preview = (TextureView) slotPreviews.get(i);
            View paused = (View) slotPaused.get(i);
            TextView label = (TextView) slotLabels.get(i);
            ImageView switchIcon;
            if (facing == 0) {
                switchIcon = (ImageView) slotFrontSwitchIcons.get(i);
            } else {
                switchIcon = (ImageView) slotSwitchIcons.get(i);
            }
            ImageView mirrorToggle = (ImageView) slotMirrorToggles.get(i);
            LensPane pane = new LensPane(group.key, group.value, facing, lenses, preview, paused, label, switchIcon, mirrorToggle);
            // Mirroring applies only to front panes, and it defaults to on when the setting was
            // never saved.
            pane.mirrored = facing == 0 && getSharedPreferences("camerabench_settings", Context.MODE_PRIVATE).getBoolean("mirror_front", true);
            Integer previous = (Integer) previousLensIndex.get(group.key);
            // A remembered index is kept only if it still fits the new lens list. For example,
            // index 2 with two lenses falls back to 0.
            if (previous != null && previous >= 0 && previous < lenses.size()) {
                pane.lensIndex = previous;
            } else {
                pane.lensIndex = 0;
            }
            panes.add(pane);
        }
        lensPanes = panes;
        Log.i("Lens", "detected panes: ".concat(CollectionUtils.joinToString(shownGroups, "; ", new FormatDescriber(13), 30)));
        int slotCount = slotContainers.size();
        for (int i = 0; i < slotCount; i++) {
            LensPane pane = i < lensPanes.size() ? (LensPane) lensPanes.get(i) : null;
            View container = (View) slotContainers.get(i);
            container.setVisibility(pane != null ? 0 : 8);
            if (pane != null) {
                ImageView switchIcon = pane.switchIcon;
                ImageView mirrorToggle = pane.mirrorToggle;
                bindLensLabel(pane);
                boolean front = pane.facing == 0;
                switchIcon.setOnClickListener(new LensClickListener(this, pane, 0));
                switchIcon.setVisibility(pane.lenses.size() > 1 ? 0 : 8);
                // Only the switch icon matching the pane's facing can show. The other kind is
                // always hidden, and a single-lens pane hides both.
                List otherIcons = front ? slotSwitchIcons : slotFrontSwitchIcons;
                ((ImageView) otherIcons.get(i)).setVisibility(View.GONE);
                mirrorToggle.setVisibility(front ? 0 : 8);
                if (front) {
                    mirrorToggle.setAlpha(1.0F);
                    mirrorToggle.setOnClickListener(new LensClickListener(this, pane, 1));
                }
                pane.preview.setOnClickListener(new LensClickListener(this, pane, 2));
            }
        }
        LensPane focused = null;
        for (Object o : lensPanes) {
            if (((LensPane) o).key.equals(focusedPaneKey)) {
                focused = (LensPane) o;
                break;
            }
        }
        String key;
        if (focused != null) {
            key = focused.key;
        } else {
            LensPane first = lensPanes.isEmpty() ? null : (LensPane) lensPanes.get(0);
            key = first != null ? first.key : "";
        }
        focusedPaneKey = key;
        updatePlaceholders();
    }

    /**
     * Names the focused pane and the other panes in the status text. "?" stands in when the
     * focused pane or its name is missing.
     */
    public final void showSinglePreviewHint() {
        LensPane focused = findPane(focusedPaneKey);
        String name;
        if (focused == null || (name = focused.displayName()) == null) {
            name = "?";
        }
        ArrayList others = new ArrayList<>();
        for (Object o : lensPanes) {
            if (!((LensPane) o).key.equals(focusedPaneKey)) {
                others.add(o);
            }
        }
        String otherNames = CollectionUtils.joinToString(others, " / ", new FormatDescriber(15), 30);
        tvRecordStatus.setText(getString(R.string.single_preview_hint, name, otherNames));
    }

    /**
     * With all previews wanted, one openPreviews call is made per session camera id, covering the
     * panes that share it. Otherwise every preview is made visible but only the focused pane's
     * camera is opened, and dimming marks the rest.
     */
    public final void startPreviews() {
        if (previewSuspendCount > 0) {
            return;
        }
        previewsWanted = true;
        previewAttempts = 0;
        if (showAllPreviews) {
            // One capture session per camera, shared by its panes
            LinkedHashMap panesByCamera = new LinkedHashMap<>();
            for (Object o : lensPanes) {
                String cameraId = ((LensPane) o).sessionCameraId();
                Object group = panesByCamera.get(cameraId);
                if (group == null) {
                    group = new ArrayList<>();
                    panesByCamera.put(cameraId, group);
                }
                ((List) group).add(o);
            }
            for (Map.Entry entry : (Set<Map.Entry>) panesByCamera.entrySet()) {
                openPreviews((String) entry.getKey(), (List) entry.getValue());
            }
        } else {
            for (LensPane pane : (Iterable<LensPane>) lensPanes) {
                pane.preview.setVisibility(View.VISIBLE);
            }
            LensPane focused = findPane(focusedPaneKey);
            if (focused != null) {
                openPreviews(focused.sessionCameraId(), panesSharingCamera(focused));
            }
        }
        applyPaneDimming();
    }

    /**
     * Ignored while a soak runs. It needs a rear lens and a codec name known to thermalCodecs(),
     * keeps the screen on, and starts that soak with no 4K cap.
     */
    public final void startThermalBench(String codecName) {
        if (thermalRunning) {
            return;
        }
        RearLens target = primaryRearLens();
        if (target == null) {
            Toast.makeText(this, getString(R.string.no_rear_lens), Toast.LENGTH_SHORT).show();
            return;
        }
        ThermalCodec codec = null;
        Iterator iterator = thermalCodecs().iterator();
        while (iterator.hasNext()) {
            ThermalCodec candidate = (ThermalCodec) iterator.next();
            if (Objects.equals(candidate.codecName, codecName)) {
                codec = candidate;
                break;
            }
        }
        if (codec == null) {
            return;
        }
        thermalRunning = true;
        activeThermalCodec = codec.codecName;
        cancelRequested.set(false);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        thermalDone = false;
        startSoak(target, codec, false);
    }

    /**
     * Closes every session, hides and undims the previews, then blocks the caller up to 2 s on a
     * latch task posted to the preview handler. Because the handler runs its posts in order, that
     * task comes after the close tasks. An interrupt is rethrown unchecked.
     */
    public final void stopPreviews() {
        try {
            previewsWanted = false;
            for (Object cameraId : new ArrayList(cameraSessions.keySet())) {
                closeSession((String) cameraId);
            }
            for (LensPane pane : (List<LensPane>) lensPanes) {
                setPaneDimmed(pane, false);
                pane.preview.setVisibility(View.GONE);
            }
            updatePlaceholders();
            // Wait for the preview thread to finish closing the sessions
            CountDownLatch latch = new CountDownLatch(1);
            previewHandler().post(new TaskRunnable(8, latch));
            latch.await(2L, TimeUnit.SECONDS);
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * True only when the probe cache is valid and holds at least one passed result.
     */
    public final boolean hasWorkingHwEncoder() {
        if (CodecProbe.isCacheValid(this)) {
            for (Object result : CodecProbe.loadResults(this)) {
                if (((EncoderProbeResult) result).ok) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Renders the cached probe results as a column-aligned text table. An invalid cache shows the
     * probe hint and an empty result list shows the no-codec text, and both cases hide the storage
     * line.
     */
    public final void showCodecList() {
        if (!CodecProbe.isCacheValid(this)) {
            tvCodecList.setText(R.string.codec_probe_hint);
            tvCodecList.setVisibility(View.VISIBLE);
            tvStorageAvg.setVisibility(View.GONE);
            return;
        }
        ArrayList<CodecRow> rows = new ArrayList<>();
        for (EncoderProbeResult result : (Iterable<EncoderProbeResult>) CodecProbe.loadResults(this)) {
            boolean passed = result.ok;
            boolean hasResolution = result.width > 0;
            String lens = result.cameraId;
            // Results without a camera id are labelled by facing: 0 Front, 1 Rear, anything else
            // External.
            if (StringHelpers.isBlank(lens)) {
                int facing = result.facing;
                if (facing == 0) {
                    lens = "Front";
                } else if (facing == 1) {
                    lens = "Rear";
                } else {
                    lens = "External";
                }
            }
            String codecName = result.label;
            // A zero width means no resolution was found, so the size columns stay empty. Bit
            // depth is looked up only for results that passed.
            String bitrate = hasResolution ? result.bitrate / 1000000 + "Mbps" : "";
            String resolution = hasResolution ? result.width + "\u00d7" + result.height : "\u2014";
            String fps = hasResolution ? "@" + result.fps + "fps" : "";
            String bitDepth = "";
            if (hasResolution && passed) {
                bitDepth = bitDepthFor(result.mimeType);
            }
            // A HAL crash outranks pass or fail in the status column.
            String status = result.halCrash ? "HAL\u2717" : passed ? "OK" : "FAIL";
            rows.add(new CodecRow(lens, codecName, bitrate, resolution, fps, bitDepth, status));
        }
        if (rows.isEmpty()) {
            tvCodecList.setText(getString(R.string.no_hw_codecs));
            tvCodecList.setVisibility(View.VISIBLE);
            tvStorageAvg.setVisibility(View.GONE);
            return;
        }
        // Column widths for the aligned table
        int lensWidth = 1;
        int codecWidth = 1;
        int bitrateWidth = 1;
        int resolutionWidth = 1;
        int fpsWidth = 1;
        int bitDepthWidth = 1;
        int statusWidth = 1;
        for (CodecRow row : rows) {
            lensWidth = Math.max(lensWidth, row.lens.length());
            codecWidth = Math.max(codecWidth, row.codec.length());
            bitrateWidth = Math.max(bitrateWidth, row.bitrate.length());
            resolutionWidth = Math.max(resolutionWidth, row.resolution.length());
            fpsWidth = Math.max(fpsWidth, row.fps.length());
            bitDepthWidth = Math.max(bitDepthWidth, row.bitDepth.length());
            statusWidth = Math.max(statusWidth, row.status.length());
        }
        tvCodecList.setText(CollectionUtils.joinToString(rows, "\n", new CodecRowFormatter(lensWidth, codecWidth,
                bitrateWidth, resolutionWidth, fpsWidth, bitDepthWidth, statusWidth), 30));
        tvCodecList.setVisibility(View.VISIBLE);
        updateStorageSpeed();
        tvStorageAvg.setVisibility(View.VISIBLE);
    }

    /**
     * Handles orientation changes in place: it saves the visible probe, status and tutorial state,
     * closes previews, re-inflates through setupViews, writes the saved values back, and reopens
     * previews only if they were wanted and are still allowed.
     */
    @Override
    public final void onConfigurationChanged(Configuration configuration) {
        super.onConfigurationChanged(configuration);
        if (configuration.orientation != lastOrientation) {
            // Keep the visible state across re-inflating the layout
            boolean wantedPreviews = previewsWanted;
            CharSequence recordStatus = tvRecordStatus.getText();
            CharSequence codecList = tvCodecList.getText();
            int codecListVisibility = tvCodecList.getVisibility();
            CharSequence storageAvg = tvStorageAvg.getText();
            int storageAvgVisibility = tvStorageAvg.getVisibility();
            int probeBarVisibility = pbCodecProbe.getVisibility();
            CharSequence probeStatus = tvProbeStatus.getText();
            int probeRowVisibility = probeStatusRow.getVisibility();
            int probeMax = pbCodecProbe.getMax();
            int probeProgress = pbCodecProbe.getProgress();
            boolean refreshEnabled = btnRefresh.isEnabled();
            TutorialOverlay overlay = tutorialOverlay;
            Integer tutorialStep;
            if (overlay != null) {
                tutorialStep = overlay.getStepIndex();
            } else {
                tutorialStep = null;
            }
            // maybeShowTutorial only starts when tutorialOverlay is null, so it is cleared here to
            // let the saved step be shown again on the new layout.
            tutorialOverlay = null;
            stopPreviews();
            setupViews();
            tvRecordStatus.setText(recordStatus);
            tvCodecList.setText(codecList);
            tvCodecList.setVisibility(codecListVisibility);
            tvStorageAvg.setText(storageAvg);
            tvStorageAvg.setVisibility(storageAvgVisibility);
            pbCodecProbe.setMax(probeMax);
            pbCodecProbe.setProgress(probeProgress);
            pbCodecProbe.setVisibility(probeBarVisibility);
            tvProbeStatus.setText(probeStatus);
            probeStatusRow.setVisibility(probeRowVisibility);
            btnRefresh.setEnabled(refreshEnabled);
            updatePermissionUi();
            // Forces updateAdvancedCard to redraw the freshly inflated card even though its
            // conditions haven't changed.
            advancedCardState = -1;
            updateAdvancedCard();
            updateLensControls();
            updatePlaceholders();
            if (wantedPreviews && canStartPreviews()) {
                startPreviews();
            }
            if (tutorialStep != null) {
                maybeShowTutorial(tutorialStep);
            }
        }
    }

    /**
     * Binds the views before anything writes to them, then registers for display changes, shows
     * the cached codec list and permission UI, starts the background tasks and offers the
     * tutorial.
     */
    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        new Thread(new CameraBenchTask(this, 8), "BitDepthWarm").start();
        FragmentHost host = fragmentHost();
        FragmentCallbacks callbacks = new FragmentCallbacks(this);
        ((CopyOnWriteArrayList) host.callbackDispatcher.callbacks).add(new CallbackRegistration(callbacks));
        setupViews();
        DisplayManager displayManager = (DisplayManager) getSystemService(Context.DISPLAY_SERVICE);
        Handler handler = new Handler(Looper.getMainLooper());
        // Display callbacks arrive on the main looper. onDestroy unregisters the listener.
        displayManager.registerDisplayListener(displayListener, handler);
        showCodecList();
        updatePermissionUi();
        new Thread(new CameraBenchTask(this, 0)).start();
        updateAdvancedCard();
        maybeRefresh();
        // Without permission, the tutorial waits until onRequestPermissionsResult.
        if (hasCameraPermission()) {
            maybeShowTutorial(0);
        }
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        ((DisplayManager) getSystemService(Context.DISPLAY_SERVICE)).unregisterDisplayListener(displayListener);
        // quitSafely lets messages already due on the preview thread run, then drops later ones
        // and ends the thread.
        previewThread.quitSafely();
    }

    @Override
    public final void onPause() {
        super.onPause();
        // Previews close on every pause, which blocks for up to 2 s in stopPreviews.
        stopPreviews();
    }

    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        permissionRequestPending = false;
        // Only request code 100 is handled. A denial, or an empty result from a cancelled request,
        // shows a toast. Either way the tutorial is offered afterwards.
        if (requestCode == 100) {
            if (grantResults.length == 0 || grantResults[0] != 0) {
                Toast.makeText(this, getString(R.string.camera_permission_denied), Toast.LENGTH_LONG).show();
            } else {
                updatePermissionUi();
                new Thread(new CameraBenchTask(this, 0)).start();
                updateAdvancedCard();
            }
            maybeShowTutorial(0);
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        if (restoreAllPreviewsOnResume) {
            showAllPreviews = true;
            singlePreviewPinned = false;
        }
        // Previews reopen only when no probe, recording, permission request or soak is active and
        // permission is held.
        if (!codecProbeRunning && !recordingActive && !permissionRequestPending && !thermalRunning && hasCameraPermission()) {
            startPreviews();
        }
        updateAdvancedCard();
    }

    /**
     * All-previews mode undims every pane. Single mode dims every pane except the focused one. The
     * placeholders are then refreshed because they depend on the overlay.
     */
    public final void applyPaneDimming() {
        if (showAllPreviews) {
            for (LensPane pane : (Iterable<LensPane>) lensPanes) {
                setPaneDimmed(pane, false);
            }
        } else {
            for (LensPane pane : (Iterable<LensPane>) lensPanes) {
                setPaneDimmed(pane, !pane.key.equals(focusedPaneKey));
            }
        }
        updatePlaceholders();
    }

    /**
     * Swaps the permission prompt and diagnostics card, then re-enables the lens controls to
     * match.
     */
    public final void updatePermissionUi() {
        boolean granted = hasCameraPermission();
        permissionPrompt.setVisibility(granted ? 8 : 0);
        diagnosticsCard.setVisibility(granted ? 0 : 8);
        updateLensControls();
    }

    /**
     * A slot's placeholder shows only for a pane that hasn't framed yet and isn't showing its
     * paused overlay. Its subtitle reads the probe text while a probe runs, otherwise the
     * camera-starting text.
     */
    public final void updatePlaceholders() {
        String text = getString(codecProbeRunning ? R.string.codec_probe_running : R.string.starting_camera);
        int slotCount = slotPlaceholders.size();
        for (int i = 0; i < slotCount; i++) {
            LensPane pane = i < lensPanes.size() ? (LensPane) lensPanes.get(i) : null;
            boolean show = pane != null && !framedPaneKeys.contains(pane.key) && pane.pausedOverlay.getVisibility() != 0;
            ((View) slotPlaceholders.get(i)).setVisibility(show ? 0 : 8);
            ((TextView) slotPlaceholderSubs.get(i)).setText(text);
        }
    }

    /**
     * Sets the label text and the accessibility descriptions from the pane's display name.
     */
    public final void bindLensLabel(LensPane pane) {
        TextView label = pane.label;
        label.setText(pane.displayName());
        label.setContentDescription(getString(R.string.lens_label_desc, pane.displayName()));
        pane.preview.setContentDescription(getString(R.string.preview_desc, pane.displayName()));
    }

    /**
     * Builds the preview matrix. Sideways openings map the swapped buffer into the view and scale
     * it to cover, then rotate. A rotation change since opening adds 180°, and front mirroring
     * flips horizontally last. A view without a size gets no transform.
     */
    public final void applyPreviewTransform(LensPane pane) {
        TextureView preview = pane.preview;
        float width = preview.getWidth();
        float height = preview.getHeight();
        if (width == 0.0F || height == 0.0F) {
            preview.setTransform(null);
            return;
        }
        Matrix matrix = new Matrix();
        float centerX = width / 2.0F;
        float centerY = height / 2.0F;
        int rotation = pane.openRotation;
        boolean sideways = rotation == 1 || rotation == 3;
        int sdk = Build.VERSION.SDK_INT;
        Display display;
        if (sdk >= 30) {
            display = getDisplay();
        } else {
            display = getWindowManager().getDefaultDisplay();
        }
        // Turn by 180 degrees when the display rotation changed since the session opened
        float extraRotation;
        // The current display rotation is compared with the one stored at open time. A mismatch
        // adds a half turn.
        if ((display != null ? display.getRotation() : 0) != pane.openRotation) {
            extraRotation = 180.0F;
        } else {
            extraRotation = 0.0F;
        }
        if (sdk >= 24 && sideways) {
            Size size = pane.previewSize;
            if (size == null) {
                size = new Size((int) width, (int) height);
            }
            // The buffer rectangle swaps width and height because a sideways sensor image lies
            // rotated relative to the view.
            RectF bufferRect = new RectF(0.0F, 0.0F, size.getHeight(), size.getWidth());
            bufferRect.offset(centerX - bufferRect.centerX(), centerY - bufferRect.centerY());
            matrix.setRectToRect(new RectF(0.0F, 0.0F, width, height), bufferRect, Matrix.ScaleToFit.FILL);
            // Cover scaling: for a 2400×1080 view and a 1920×1080 buffer, the scale is
            // max(1080/1080, 2400/1920) = 1.25.
            float scale = Math.max(height / size.getHeight(), width / size.getWidth());
            matrix.postScale(scale, scale, centerX, centerY);
            // Rotation 1 turns back by 90 degrees and rotation 3 forward by 90.
            matrix.postRotate(extraRotation + 90.0F * (rotation - 2), centerX, centerY);
        } else if (sdk >= 24 && extraRotation != 0.0F) {
            matrix.postRotate(extraRotation, centerX, centerY);
        }
        // The flip is applied after rotation, around the view center.
        if (pane.mirrored) {
            matrix.postScale(-1.0F, 1.0F, centerX, centerY);
        }
        // An identity matrix is passed as null, which clears the transform.
        preview.setTransform(!matrix.isIdentity() ? matrix : null);
    }

    /**
     * Brings a newly attached sheet up to date from the stored fields. Cooling down takes
     * priority, then a running soak (samples plus progress), then a finished one (samples plus
     * message), otherwise an idle sheet. Passing null only detaches the sheet.
     */
    public final void attachThermalSheet(ThermalDialogFragment sheet) {
        thermalSheet = sheet;
        if (sheet == null) {
            return;
        }
        sheet.populateRows(thermalCodecRows());
        if (coolingDown) {
            String codec = activeThermalCodec;
            sheet.showCooldown(codec == null ? "" : codec, cooldownTemp, cooldownElapsed, cooldownReady);
            return;
        }
        ArrayList samples = thermalSamples;
        if (thermalRunning) {
            sheet.startRun(thermalTotal);
            for (Object o : samples) {
                SamplePoint sample = (SamplePoint) o;
                sheet.addSample(sample.x, sample.y);
            }
            sheet.showProgress(thermalStatusText, thermalProgress);
            return;
        }
        if (thermalDone) {
            sheet.startRun(thermalTotal);
            for (Object o : samples) {
                SamplePoint sample = (SamplePoint) o;
                sheet.addSample(sample.x, sample.y);
            }
            sheet.showMessage(thermalStatusText);
            return;
        }
        sheet.hideProgress();
    }

    /**
     * One ThermalCodec per best probe result for the primary rear lens, in result order. The list
     * is empty without a rear lens.
     */
    public final List thermalCodecs() {
        RearLens target = primaryRearLens();
        if (target == null) {
            return Collections.emptyList();
        }
        ArrayList results = CodecProbe.bestResultsFor(this, target.physicalId, target.label);
        ArrayList codecs = new ArrayList<>();
        for (Object o : results) {
            EncoderProbeResult result = (EncoderProbeResult) o;
            codecs.add(new ThermalCodec(result.mimeType, result.label, result.bitrate));
        }
        return codecs;
    }

    /**
     * Picks the rear target with the largest physical sensor area, keeping the first on ties. If
     * no sensor size is positive, it picks the one with the most output pixels. It returns null
     * only when there are no targets.
     */
    public final RearLens primaryRearLens() {
        CameraManager manager = cameraManager();
        ArrayList targets = rearLensTargets();
        // Prefer the lens with the largest physical sensor
        RearLens largestSensor = null;
        double largestArea = 0.0;
        for (Object o : targets) {
            RearLens target = (RearLens) o;
            double area;
            try {
                String lensId = target.physicalId;
                if (lensId == null) {
                    lensId = target.openCameraId;
                }
                SizeF size = manager.getCameraCharacteristics(lensId).get(CameraCharacteristics.SENSOR_INFO_PHYSICAL_SIZE);
                area = size == null ? 0.0 : (double) size.getWidth() * size.getHeight();
            } catch (Throwable e) {
                area = 0.0;
            }
            // The first target is always taken, so an area that can't be read (0.0) still gives a
            // candidate, and the check below rejects it.
            if (largestSensor == null || Double.compare(largestArea, area) < 0) {
                largestSensor = target;
                largestArea = area;
            }
        }
        if (largestSensor != null && largestArea > 0.0) {
            return largestSensor;
        }
        // No sensor sizes reported: fall back to the most output pixels
        RearLens largestOutput = null;
        long largestPixels = 0L;
        for (Object o : targets) {
            RearLens target = (RearLens) o;
            long pixels = maxOutputPixels(manager, target);
            if (largestOutput == null || largestPixels < pixels) {
                largestOutput = target;
                largestPixels = pixels;
            }
        }
        // largestOutput stays null only when the target list is empty, so this branch returns
        // null.
        if (largestOutput == null) {
            return targets.isEmpty() ? null : (RearLens) targets.get(0);
        }
        return largestOutput;
    }

    /**
     * Rethrows any throwable, checked or not, without wrapping or declaring it. Callers write
     * "throw sneakyThrow(t)" so the compiler treats that path as ending.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
