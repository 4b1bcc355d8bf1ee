/*
 * Drives the thermal bench through its dialog. AppDriver.probed marks the encoders as proven,
 * open() grants the camera and taps btnThermalBench, and each test then presses per-codec row
 * buttons. The app clock runs until MainActivity fields such as thermalRunning, coolingDown,
 * thermalSamples or pendingCodecs change. The battery level and temperature set through
 * DeviceStandIn decide the gate, the cool-down prompt and when a soak ends. Results are read back
 * from thermal_benchmark.json in the files dir, and cancelAndWait ends any soak a test started.
 */
package org.alrevo.camerabench;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.BatteryManager;
import android.media.MediaCodecInfo;
import android.util.Size;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import org.alrevo.camerabench.device.DeviceConfig;
import org.alrevo.camerabench.device.DeviceStandIn;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The thermal bench (issue 7), driven from btnThermalBench on the device stand-in. Soak windows last 10 s of real time. */
@RunWith(RobolectricTestRunner.class)
public class ThermalTest {
    /**
     * The plugged value used wherever the charger must count as connected.
     */
    static final int USB = BatteryManager.BATTERY_PLUGGED_USB;
    static final long SOAK = 400_000; // app ms: a few 10 s windows of real time

    Context ctx;

    @Before
    public void device() {
        ctx = RuntimeEnvironment.getApplication();
        // A default device before every test; tests that need other lenses or encoders install
        // again over it.
        DeviceStandIn.install((android.app.Application) ctx);
    }

    @Test
    public void gateNeedsProvenEncoderChargerAndBattery() {
        // Each refusal shows its own toast, in the order the gate checks them: proven encoders,
        // then the charger, then the battery level.
        AppDriver app = new AppDriver();
        app.tap("btnGrantPermission");
        app.tap("btnThermalBench");
        assertEquals(ctx.getString(R.string.advanced_locked_toast), ShadowToast.getTextOfLatestToast());
        AppDriver.probed(3840, 2160);
        DeviceStandIn.setBattery(80, 0, 310);
        app.tap("btnThermalBench");
        assertEquals(ctx.getString(R.string.advanced_unplugged_toast), ShadowToast.getTextOfLatestToast());
        // 24 % on USB is refused and 25 % is accepted, so the minimum of 25 % is inclusive.
        DeviceStandIn.setBattery(24, USB, 310);
        app.tap("btnThermalBench");
        assertEquals(ctx.getString(R.string.advanced_lowbattery_toast, 25), ShadowToast.getTextOfLatestToast());
        // A refused tap must not leave the dialog fragment behind.
        assertNull(app.activity.fragmentHost().findFragmentByTag("thermal"));
        DeviceStandIn.setBattery(25, USB, 310);
        app.tap("btnThermalBench");
        assertNotNull(app.activity.fragmentHost().findFragmentByTag("thermal"));
        assertTrue(app.texts().contains(ctx.getString(R.string.thermal_desc_1)));
    }

    @Test
    public void dialogListsProbedCodecsWithHistoryChargerAndUpload() throws Exception {
        AppDriver.probed(3840, 2160);
        // History holds one AVC 1920×1080 entry. That row gets the check mark and a Rerun button,
        // while the HEVC row, with no history, offers Start.
        write(new File(ctx.getFilesDir(), "thermal_benchmark.json"),
                new JSONObject().put("AVC@1920x1080", new JSONObject().put("codec", "AVC").put("trials", new JSONArray())));
        // Pending results make the upload badge inside the dialog visible.
        ctx.getSharedPreferences("camerabench_upload", Context.MODE_PRIVATE).edit().putBoolean("results_pending", true).commit();
        AppDriver app = open();
        assertTrue(text(app, "tvThermalDesc2").startsWith("Records Main at 3840\u00d72160 at 30 fps for up to 10 min"));
        assertEquals("HEVC  3840\u00d72160 @30fps 80Mbps", row(app, 0).getText().toString());
        assertEquals("AVC   1920\u00d71080 @30fps 40Mbps  \u2713", row(app, 1).getText().toString());
        assertEquals(ctx.getString(R.string.start), rowButton(app, 0).getText().toString());
        assertEquals(ctx.getString(R.string.rerun), rowButton(app, 1).getText().toString());
        assertEquals(ctx.getString(R.string.plug_plugged), app.view("thermalPlugStatus").getContentDescription());
        // 300 ms of app time is enough for the dialog's charger glyph to follow the battery.
        DeviceStandIn.setBattery(80, 0, 310);
        app.run(300);
        assertEquals(ctx.getString(R.string.plug_unplugged), app.view("thermalPlugStatus").getContentDescription());
        assertEquals(View.VISIBLE, app.view("uploadBadgeThermal").getVisibility());
        app.tap("btnUploadCloudThermal");
        assertNotNull(app.activity.fragmentHost().findFragmentByTag("upload"));
        ((unnamed.DialogFragment) app.activity.fragmentHost().findFragmentByTag("upload")).dismiss();
        app.run(300);
        app.tap("btnCloseThermal");
        assertNull(app.activity.fragmentHost().findFragmentByTag("thermal"));
    }

    @Test
    public void soakRecordsWindowsAndSavesItsResult() throws Exception {
        AppDriver.probed(3840, 2160);
        AppDriver app = open();
        MainActivity a = app.activity;
        rowButton(app, 0).performClick();
        app.run(300);
        // During a soak, previews are dropped, the screen is kept on and the dialog dims to 0.01
        // brightness. The end of soakRecordsWindowsAndSavesItsResult checks that all three are
        // undone.
        assertFalse(a.previewsWanted);
        assertTrue((a.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
        assertEquals(0.01f, a.thermalSheet.dialog.getWindow().getAttributes().screenBrightness, 1e-6);
        assertEquals(ctx.getString(R.string.cancel), rowButton(app, 0).getText().toString());
        // Only one soak runs at a time, so the other row's button is disabled.
        assertFalse(rowButton(app, 1).isEnabled());
        // The first window takes about 10 s of real time, and SOAK leaves room for a few.
        assertTrue(app.runUntil(SOAK, () -> a.thermalSamples.size() == 1));
        assertEquals(1, ((ProgressBar) app.view("pbThermal")).getProgress());
        // the fps is measured over a window of real time: a loaded machine drops a few frames
        String status = text(app, "tvThermalStatus");
        // The pattern accepts any fps from 20.0 to 30.9 with the default 31.0 °C battery.
        assertTrue(status, status.matches("HEVC 3840\u00d72160 \u00b7 1/60 \u00b7 (2\\d|30)\\.\\d fps \u00b7 31.0\u00b0C"));
        assertEquals(1, ((ThermalChartView) app.view("chartThermal")).samples.size());
        // closed and opened again, the dialog replays the run
        app.tap("btnCloseThermal");
        // Reopening rebuilds the dialog from the running soak, so the chart and the Cancel button
        // come back.
        app.tap("btnThermalBench");
        assertEquals(1, ((ThermalChartView) app.view("chartThermal")).samples.size());
        assertEquals(ctx.getString(R.string.cancel), rowButton(app, 0).getText().toString());
        // the battery passes 45 °C: the second window is the last
        DeviceStandIn.setBattery(80, USB, 455);
        assertTrue(app.runUntil(SOAK, () -> !a.thermalRunning));
        JSONObject saved = new JSONObject(new String(Files.readAllBytes(
                new File(a.getFilesDir(), "thermal_benchmark.json").toPath()), StandardCharsets.UTF_8));
        assertEquals("HEVC", saved.getJSONObject("HEVC@3840x2160").getString("codec"));
        assertTrue(row(app, 0).getText().toString().endsWith("\u2713"));
        assertTrue(text(app, "tvThermalStatus").startsWith("HEVC 3840\u00d72160: 0:2"));
        // -1 hands brightness back to the system setting.
        assertEquals(-1f, a.thermalSheet.dialog.getWindow().getAttributes().screenBrightness, 1e-6);
        assertEquals(0, a.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    @Test
    public void hotBatteryWaitsInCooldownPromptUntilCool() {
        AppDriver.probed(3840, 2160);
        // 41.5 °C is above the 40.0 °C start limit, so Start opens the cool-down prompt instead of
        // a soak.
        DeviceStandIn.setBattery(80, USB, 415);
        AppDriver app = open();
        MainActivity a = app.activity;
        rowButton(app, 0).performClick();
        app.run(300);
        AlertDialog prompt = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(prompt.isShowing());
        assertTrue(app.texts().contains(ctx.getString(R.string.thermal_cooldown_title)));
        assertTrue(app.texts().contains("HEVC: battery at 41.5\u00b0C"));
        // The start-anyway button stays hidden this early; startAnywayEndsALongCooldownAtOnce
        // shows it after five minutes.
        assertEquals(View.GONE, prompt.getButton(DialogInterface.BUTTON_NEUTRAL).getVisibility());
        // The negative button drops the wait without starting anything.
        prompt.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        app.run(3000);
        assertFalse(a.thermalRunning || a.coolingDown);
        assertEquals(ctx.getString(R.string.start), rowButton(app, 0).getText().toString());

        // Once the battery is down to 40.0 °C the waiting soak starts by itself
        rowButton(app, 0).performClick();
        app.run(3000);
        assertTrue(a.coolingDown);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // 400 is exactly 40.0 °C. Within 1100 ms one monitor check sees it, starts the soak and
        // closes the prompt.
        DeviceStandIn.setBattery(80, USB, 400);
        app.run(1100);
        assertFalse(a.coolingDown);
        assertTrue(a.thermalRunning);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(ctx.getString(R.string.thermal_preparing), text(app, "tvThermalStatus"));
        cancelAndWait(app);
    }

    @Test
    public void startAnywayEndsALongCooldownAtOnce() {
        AppDriver.probed(3840, 2160);
        DeviceStandIn.setBattery(80, USB, 430);
        AppDriver app = open();
        MainActivity a = app.activity;
        rowButton(app, 1).performClick();
        app.run(300);
        AlertDialog prompt = (AlertDialog) ShadowDialog.getLatestDialog();
        // Moves the monitor's start back five minutes instead of waiting. The next check, within
        // 1100 ms, updates the text and shows the neutral button.
        a.cooldownMonitor.startedAt -= 5 * 60_000L; // five minutes of waiting
        app.run(1100);
        assertTrue(app.texts().contains("AVC: battery at 43.0\u00b0C. Waiting for it to cool down (5 min"));
        assertEquals(View.VISIBLE, prompt.getButton(DialogInterface.BUTTON_NEUTRAL).getVisibility());
        // Starts AVC at once, even though the battery is still at 43.0 °C, and clears
        // cooldownMonitor.
        prompt.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        app.run(300);
        assertFalse(prompt.isShowing());
        assertFalse(a.coolingDown);
        assertNull(a.cooldownMonitor);
        assertEquals("AVC", a.activeThermalCodec);
        assertEquals(ctx.getString(R.string.thermal_preparing), text(app, "tvThermalStatus"));
        cancelAndWait(app);
    }

    @Test
    public void cancelStopsTheSoakAtItsNextCheck() {
        AppDriver.probed(3840, 2160);
        AppDriver app = open();
        MainActivity a = app.activity;
        rowButton(app, 0).performClick();
        app.run(300);
        // The same button now reads Cancel. The tap only asks the soak to stop, and thermalRunning
        // stays true until the soak's next check.
        rowButton(app, 0).performClick();
        app.run(300);
        assertEquals(ctx.getString(R.string.cancelling), text(app, "tvThermalStatus"));
        assertTrue(a.thermalRunning);
        assertTrue(app.runUntil(SOAK, () -> !a.thermalRunning));
        // A cancelled soak keeps no samples and writes no result file.
        assertTrue(a.thermalSamples.isEmpty());
        assertEquals(ctx.getString(R.string.start), rowButton(app, 0).getText().toString());
        assertEquals(View.GONE, app.view("pbThermal").getVisibility());
        assertFalse(new File(a.getFilesDir(), "thermal_benchmark.json").exists());
        app.tap("btnCloseThermal");
        // Closing the dialog brings the previews back.
        assertTrue(a.previewsWanted);
    }

    @Test
    public void failingSoakAbove4kFallsBackAndLowBatteryEndsTheQueue() throws Exception {
        // An 8K lens whose HEVC encoder lists 8K but can't encode it at 30 fps
        DeviceConfig cfg = new DeviceConfig();
        // Cameras "0" and "2" get 7680×4320 as their largest size, so the probe finds an 8K lens.
        for (String id : new String[] {"0", "2"}) {
            DeviceConfig.Camera c = cfg.camera(id);
            c.sizes = new Size[] {new Size(7680, 4320), new Size(3840, 2160), new Size(1920, 1080), new Size(1280, 720)};
        }
        DeviceConfig.Encoder hevc = cfg.encoders.get(0);
        hevc.maxWidth = 7680;
        hevc.maxHeight = 4320;
        // This block rate allows 24 frames a second of 480 × 270 blocks, fewer than the 30 fps the
        // soak needs. maxWidth and maxHeight still list 8K.
        hevc.maxBlocksPerSecond = 480 * 270 * 24L;
        hevc.profileLevels = new int[][] {{MediaCodecInfo.CodecProfileLevel.HEVCProfileMain, MediaCodecInfo.CodecProfileLevel.HEVCHighTierLevel61}};
        DeviceStandIn.install((android.app.Application) ctx, cfg);
        AppDriver.probed(7680, 4320);
        AppDriver app = open();
        MainActivity a = app.activity;
        // Start all runs HEVC first and queues the rest. pendingCodecs holds what is still
        // waiting.
        app.tap("btnThermalStartAll");
        assertEquals("[AVC]", a.pendingCodecs.toString());
        // The 8K HEVC soak fails, and the bench retries it at 3840×2160, setting fallback4k.
        assertTrue(app.runUntil(SOAK, () -> a.fallback4k));
        assertEquals(ctx.getString(R.string.thermal_fallback_4k), text(app, "tvThermalStatus"));
        // the battery runs down to 9 %: the 4K soak stops and AVC is dropped
        DeviceStandIn.setBattery(9, USB, 310);
        assertTrue(app.runUntil(SOAK, () -> !a.thermalRunning));
        assertTrue(a.pendingCodecs.isEmpty());
        JSONObject saved = new JSONObject(new String(Files.readAllBytes(
                new File(a.getFilesDir(), "thermal_benchmark.json").toPath()), StandardCharsets.UTF_8));
        // Only the 4K HEVC result is saved, and the AVC row gets no check mark.
        assertEquals("[HEVC@3840x2160]", saved.names().toString().replace("\"", ""));
        assertTrue(text(app, "tvThermalStatus").matches("HEVC 3840\u00d72160: 0:1\\d min, battery at or below 10 %"));
        assertFalse(row(app, 1).getText().toString().endsWith("\u2713"));
        app.tap("btnCloseThermal");
        assertTrue(a.previewsWanted);
    }

    /** Launches, grants the camera and opens the thermal dialog. */
    static AppDriver open() {
        AppDriver app = new AppDriver();
        app.tap("btnGrantPermission");
        // Lets the grant settle for 1000 ms of app time before the bench button is tapped.
        app.run(1000);
        app.tap("btnThermalBench");
        return app;
    }

    static void cancelAndWait(AppDriver app) {
        // This only requests the stop; the soak ends at its next check, so the wait is bounded by
        // SOAK.
        app.activity.cancelThermalBench();
        assertTrue(app.runUntil(SOAK, () -> !app.activity.thermalRunning));
    }

    static ViewGroup rowView(AppDriver app, int i) {
        // Each row is a ViewGroup whose child 0 is the Start, Cancel or Rerun button and whose
        // child 1 is the codec text. Here the HEVC row comes first and AVC second.
        return (ViewGroup) ((ViewGroup) app.view("thermalCodecRows")).getChildAt(i);
    }

    static Button rowButton(AppDriver app, int i) {
        return (Button) rowView(app, i).getChildAt(0);
    }

    static TextView row(AppDriver app, int i) {
        return (TextView) rowView(app, i).getChildAt(1);
    }

    static String text(AppDriver app, String id) {
        return ((TextView) app.view(id)).getText().toString();
    }

    static void write(File f, JSONObject o) throws Exception {
        // Replaces any existing file with the object's JSON text in UTF-8.
        Files.write(f.toPath(), o.toString().getBytes(StandardCharsets.UTF_8));
    }
}
