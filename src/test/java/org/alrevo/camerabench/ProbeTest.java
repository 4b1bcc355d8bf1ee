/*
 * Runs the codec probe started from btnRefresh on one-camera DeviceStandIn phones. It checks the
 * confirm dialog and the soak lock, the screen state while probing, and what the probe stores in
 * the codec_probe, lens_plan and startup_ramp preferences. It also covers the step-down past a HAL
 * crash size, the ten-bit label, the final codec table, and how backgrounding or a missing camera
 * resets the screen. start builds a fresh process for each device config and passes the grant if
 * it is asked for; probe taps Refresh and then confirms. Waits use PROBE_MS because the probe's
 * workers run on real threads while the main looper is advanced.
 */
package org.alrevo.camerabench;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;
import android.hardware.camera2.CameraManager;
import android.util.Range;
import android.util.Size;
import android.view.View;
import android.view.WindowManager;
import java.io.File;
import org.alrevo.camerabench.device.DeviceConfig;
import org.alrevo.camerabench.device.DeviceStandIn;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import unnamed.CameraRecorder;
import unnamed.LensProbeCompat;
import unnamed.ProbeOutcome;

/** The codec probe from btnRefresh on one-lens stand-in phones (a rear or a front camera, HEVC and AVC encoders). */
@RunWith(RobolectricTestRunner.class)
public class ProbeTest {
    static final long PROBE_MS = 900_000; // app time: background threads run in real time, the main looper faster

    /** One rear camera and the config's encoders; no front camera, no physical lenses. */
    static DeviceConfig oneLens() {
        DeviceConfig cfg = new DeviceConfig();
        // Keeps only rear camera "0" and clears its physical ids and raw support, so the probe
        // sees one plain lens.
        cfg.cameras.removeIf(c -> !c.id.equals("0"));
        cfg.cameras.get(0).physicalIds = new String[0];
        cfg.cameras.get(0).raw = false;
        return cfg;
    }

    /** Only the front camera: no rear lens, so the probe ends without the startup ramp. */
    static DeviceConfig frontOnly() {
        DeviceConfig cfg = new DeviceConfig();
        // Keeps only front camera "1".
        cfg.cameras.removeIf(c -> !c.id.equals("1"));
        return cfg;
    }

    static AppDriver start(DeviceConfig cfg) {
        AppDriver.freshProcess(); // a fresh process, also for a second start within a test
        DeviceStandIn.install(RuntimeEnvironment.getApplication(), cfg);
        AppDriver app = new AppDriver();
        // Taps the grant only when the prompt is showing, so start works whether or not the
        // permission is already held.
        if (app.view("btnGrantPermission").isShown()) app.tap("btnGrantPermission");
        return app;
    }

    /** Refresh, then Go in the confirm dialog. */
    static void probe(AppDriver app) {
        app.tap("btnRefresh");
        app.tap("button1");
    }

    static String status(AppDriver app) {
        return app.activity.tvRecordStatus.getText().toString();
    }

    static boolean ready(AppDriver app) {
        // The probe is finished when the status line reads the plain ready text.
        return status(app).equals(app.activity.getString(R.string.ready));
    }

    static SharedPreferences prefs(String name) {
        return RuntimeEnvironment.getApplication().getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    @Test
    public void refreshAsksThenStartsTheProbe() {
        AppDriver app = start(oneLens());
        MainActivity a = app.activity;
        // While a soak is running, Refresh only toasts, and no confirm dialog appears.
        a.thermalRunning = true; // a soak holds the cameras
        app.tap("btnRefresh");
        assertEquals(a.getString(R.string.soak_owns_cameras), ShadowToast.getTextOfLatestToast());
        assertFalse(app.texts().contains(a.getString(R.string.probe_confirm_title)));
        a.thermalRunning = false;
        // A stale results_v5 entry is seeded so the later assertion shows that starting the probe
        // removes it.
        prefs("codec_probe").edit().putString("results_v5", "[]").commit();

        app.tap("btnRefresh");
        String dialog = app.texts();
        assertTrue(dialog, dialog.contains(a.getString(R.string.probe_confirm_title)));
        assertTrue(dialog, dialog.contains(a.getString(R.string.probe_confirm_note_ram)));
        app.tap("button1");
        // The probe status is polled for its "Checking" prefix because the probe starts off the
        // main thread.
        assertTrue(app.runUntil(60_000, () -> a.tvProbeStatus.getText().toString().startsWith("Checking")));
        assertEquals(a.getString(R.string.probing_codecs), status(app));
        assertEquals(View.VISIBLE, a.probeStatusRow.getVisibility());
        assertEquals(View.VISIBLE, a.pbCodecProbe.getVisibility());
        assertFalse(a.btnRefresh.isEnabled());
        // While probing, the screen is held on, previews are not wanted and Refresh is disabled.
        assertTrue((a.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
        assertFalse(a.previewsWanted);
        assertFalse(prefs("codec_probe").contains("results_v5"));
        app.controller.pause(); // ends the probe at its first size
        assertTrue(app.runUntil(PROBE_MS, () -> !a.codecProbeRunning));
    }

    @Test
    public void eachCodecStepsDownPastAHalCrash() throws Exception {
        DeviceConfig cfg = frontOnly();
        // The crash is set at 1920x1080. The first codec hits it and records HAL_CRASH, the second
        // codec finds "Front|1920x1080" already in hal_crash_v1 and records KNOWN_HAL_CRASHER, and
        // both end OK at width 1280.
        cfg.halCrashSize = new Size(1920, 1080);
        AppDriver app = start(cfg);
        probe(app);
        assertTrue(app.runUntil(PROBE_MS, () -> ready(app)));

        // A single lens plan is stored, and it uses the "mediarecorder-surface" path.
        JSONArray plans = new JSONArray(prefs("lens_plan").getString("plans_v1", "[]"));
        assertEquals(1, plans.length());
        assertTrue(plans.toString(), plans.toString().contains("mediarecorder-surface"));
        assertEquals("[\"Front|1920x1080\"]", prefs("codec_probe").getString("hal_crash_v1", ""));
        JSONArray results = new JSONArray(prefs("codec_probe").getString("results_v5", "[]"));
        assertEquals(2, results.length());
        for (int i = 0; i < 2; i++) {
            JSONObject r = results.getJSONObject(i);
            assertTrue(r.toString(), r.getBoolean("ok"));
            assertEquals(1280, r.getInt("w"));
        }
        assertTrue(results.getJSONObject(0).toString().contains("HAL_CRASH"));
        assertTrue(results.getJSONObject(1).toString().contains("KNOWN_HAL_CRASHER"));
        // The results are also written as a CSV file in the app's external files directory.
        File csv = new File(app.activity.getExternalFilesDir(null), "codec_probe.csv");
        assertTrue(csv.exists());
    }

    @Test
    public void tenBitLabelFollowsTheEncodeProbe() throws Exception {
        DeviceConfig cfg = frontOnly();
        cfg.cameras.get(0).raw = true;
        cfg.encoders.get(0).colorFormats = new int[] {0x7F000789, 0x7F420888}; // HEVC Main10 listed, no P010 input
        AppDriver app = start(cfg);
        probe(app);
        assertTrue(app.runUntil(PROBE_MS, () -> ready(app)));

        // The ten-bit format is advertised but not proven, so HEVC is labelled "8-bit" and the
        // BT.2020 flag is stored false. raw = true makes the raw stream check run, and it passes.
        JSONObject tenBit = new JSONObject(prefs("codec_probe").getString("tenbit_json_v1", "{}"));
        assertTrue(tenBit.toString(), tenBit.getBoolean("advertised"));
        assertFalse(tenBit.toString(), tenBit.getBoolean("proven"));
        assertEquals("8-bit", app.activity.bitDepthFor("video/hevc"));
        assertFalse(prefs("codec_probe").getBoolean("bt2020_hevc_ok_v1", true));
        JSONObject raw = new JSONObject(prefs("codec_probe").getString("raw_stream_json_v1", "{}"));
        assertTrue(raw.toString(), raw.toString().contains("\"ok\":true"));
    }

    @Test
    public void probeEndsWithTheTableThenTheStartupRamp() {
        AppDriver app = start(oneLens());
        MainActivity a = app.activity;
        probe(app);
        // The test first waits for the probe to start, since btnRefresh is already enabled before
        // the probe begins and the next wait would otherwise pass at once.
        assertTrue(app.runUntil(60_000, () -> a.codecProbeRunning));
        assertTrue(app.runUntil(PROBE_MS, () -> a.btnRefresh.isEnabled()));
        // Refresh is enabled again while the startup ramp is still measuring, so the table is
        // shown before the ramp ends.
        assertEquals(a.getString(R.string.measuring_startup), status(app));
        assertEquals(View.GONE, a.probeStatusRow.getVisibility());
        String[] rows = a.tvCodecList.getText().toString().split("\n");
        assertEquals(2, rows.length);
        // Columns are padded to fixed widths: "AVC" gets an extra space to match "HEVC", and
        // "8-bit" is padded to the width of "10-bit".
        assertEquals("Rear  HEVC  160Mbps  3840×2160  @30fps  10-bit  OK", rows[0]);
        assertEquals("Rear  AVC   200Mbps  3840×2160  @30fps  8-bit   OK", rows[1]);

        // After the ramp, ramp_v2 is stored, the upload badge shows, keep-screen-on is cleared and
        // the previews come back.
        assertTrue(app.runUntil(PROBE_MS, () -> ready(app)));
        assertTrue(prefs("startup_ramp").contains("ramp_v2"));
        assertEquals(View.VISIBLE, a.uploadBadge.getVisibility());
        assertEquals(0, a.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        assertTrue(app.runUntil(AppDriver.WAIT, () -> !a.framedPaneKeys.isEmpty()));
    }

    @Test
    public void withoutHardwareEncodersTheTableSaysSo() {
        DeviceConfig cfg = frontOnly();
        // With no encoders listed, the table is replaced by the no_hw_codecs text.
        cfg.encoders.clear();
        AppDriver app = start(cfg);
        probe(app);
        assertTrue(app.runUntil(PROBE_MS, () -> ready(app)));
        assertEquals(app.activity.getString(R.string.no_hw_codecs), app.activity.tvCodecList.getText().toString());
    }

    @Test
    public void backgroundAbortsAndEarlyReturnsResetTheProbe() {
        AppDriver app = start(oneLens());
        MainActivity a = app.activity;
        probe(app);
        // The test waits until the HEVC step is under way, so the pause lands in the middle of the
        // probe.
        assertTrue(app.runUntil(PROBE_MS, () -> a.tvProbeStatus.getText().toString().contains("HEVC")));
        app.controller.pause();
        assertTrue(app.runUntil(PROBE_MS, () -> status(app).equals(a.getString(R.string.probe_backgrounded))));
        assertReset(a);
        app.controller.resume();
        assertTrue(app.runUntil(AppDriver.WAIT, () -> !a.framedPaneKeys.isEmpty()));

        app.controller.pause().stop().destroy(); // the next start finds a camera service listing nothing
        DeviceConfig none = new DeviceConfig();
        none.cameras.clear();
        AppDriver again = start(none);
        probe(again);
        // A camera service that lists no cameras ends the probe with the literal "No camera"
        // status and the same reset.
        assertTrue(again.runUntil(60_000, () -> status(again).equals("No camera")));
        assertReset(again.activity);
    }

    /** A record path whose camera won't open (the preview holds it) stops its drain worker, in both feed modes. */
    @Test
    public void recorderThatCannotOpenItsCameraStopsItsDrainWorker() throws Exception {
        DeviceConfig cfg = frontOnly();
        // The preview holds the front camera, so the recorder's own open of camera "1" is refused.
        cfg.refuseSecondOpen = true;
        AppDriver app = start(cfg);
        assertTrue(app.runUntil(AppDriver.WAIT, () -> !app.activity.framedPaneKeys.isEmpty()));
        CameraManager mgr = app.activity.getSystemService(CameraManager.class);
        // Modes 0 and 1 are the two feed modes; each must fail with OPEN_FAILED.
        for (int mode = 0; mode < 2; mode++) {
            // The probe is called directly, with a 1280x720, 30 fps AVC recorder and the same
            // bitrate and 1200L passed to both estimateBytes and the recorder.
            ProbeOutcome outcome = LensProbeCompat.runProbe(app.activity, LensProbeCompat.estimateBytes(6_000_000, 1200L),
                    new CameraRecorder(app.activity, mgr, "1", null, new Size(1280, 720), 30, new Range<>(30, 30),
                            "video/avc", 6_000_000, 1200L, mode));
            assertEquals("OPEN_FAILED", outcome.reason);
        }
        // Polls for up to 5000 ms until no live thread whose name ends in "Drain" remains.
        assertTrue(app.runUntil(5000, () -> Thread.getAllStackTraces().keySet().stream()
                .noneMatch(t -> t.getName().endsWith("Drain") && t.isAlive())));
    }

    /**
     * Shared check for both early exits: the status row is hidden, Refresh is enabled,
     * keep-screen-on is cleared and the probe is marked not running.
     */
    static void assertReset(MainActivity a) {
        assertEquals(View.GONE, a.probeStatusRow.getVisibility());
        assertTrue(a.btnRefresh.isEnabled());
        assertEquals(0, a.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        assertFalse(a.codecProbeRunning);
    }
}
