/*
 * Drives MainActivity through AppDriver under Robolectric to check the main screen: launch text
 * and the permission prompt, the camera grant, the two preview panes across pause and resume, rear
 * lens cycling, the front mirror toggle with its saved preference, and rotation handled in place.
 * setUp installs DeviceStandIn before any test builds an AppDriver, so the activity launches
 * against the configured cameras and encoders. Panes frame asynchronously after their cameras
 * open, so readiness is polled with runUntil and the framed helper rather than asserted at once.
 */
package org.alrevo.camerabench;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Matrix;
import android.view.TextureView;
import android.view.View;
import android.widget.TextView;
import java.util.ArrayList;
import java.util.List;
import org.alrevo.camerabench.device.DeviceStandIn;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;
import unnamed.CameraState;
import unnamed.LensPane;

/** The main screen's jobs: launch, camera grant, lens panes and previews, lens switch, front mirror, rotation. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {
    /**
     * Shares AppDriver's timeout so every poll in these tests waits the same bound.
     */
    private static final long WAIT = AppDriver.WAIT;

    @Before
    public void setUp() {
        // Runs before each test creates its AppDriver, so the activity is launched against the
        // installed device config.
        DeviceStandIn.install(RuntimeEnvironment.getApplication());
    }

    private static AppDriver launchWithCamera() {
        // The grant is made on the shadow application before the activity launches, so it starts
        // with the permission held and skips the prompt that
        // grantCameraStartsPreviewsAndDiagnostics taps through.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        return new AppDriver();
    }

    private static String text(AppDriver app, String id) {
        // Casts without a check: only pass ids of TextView views, or a ClassCastException is
        // thrown.
        return ((TextView) app.view(id)).getText().toString();
    }

    /** Both panes (rear slot 0, front slot 1) have framed: their placeholders are gone. */
    private static boolean framed(AppDriver app) {
        // Both placeholders must be GONE; a single framed pane is not enough.
        return app.view("placeholder0").getVisibility() == View.GONE
                && app.view("placeholder1").getVisibility() == View.GONE;
    }

    private static List<CameraState> sessions(AppDriver app) {
        // Copies the map's values in the map's order, which panesPreviewAndFollowPauseResume shows
        // is "0" then "1", so get(0) in later tests is the rear session.
        return new ArrayList<>((java.util.Collection<CameraState>) app.activity.cameraSessions.values());
    }

    @Test
    public void launchShowsDeviceAndAsksForCamera() {
        // The Build overrides are set before AppDriver so the device line is built from them; "API
        // 35" is not set here and comes from the SDK level the test runs under.
        ShadowBuild.setManufacturer("Alrevo");
        ShadowBuild.setModel("Bench One");
        ShadowBuild.setVersionRelease("15");
        AppDriver app = new AppDriver();
        assertEquals("Alrevo Bench One \u00b7 Android 15 (API 35)", text(app, "tvDeviceInfo"));
        // rear FULL, front LIMITED; the version string is the rear camera's INFO_VERSION
        assertTrue(ShadowLog.getLogsForTag("DeviceInfo").get(0).msg
                .contains("\u00b7 HAL FULL/LIMITED \u00b7 stand-in 0 \u00b7"));
        // Without the camera permission the codec list shows only the probe hint, and the
        // diagnostics card stays hidden behind the prompt.
        assertEquals(app.activity.getString(R.string.codec_probe_hint), text(app, "tvCodecList"));
        assertEquals(View.VISIBLE, app.view("permissionPrompt").getVisibility());
        assertEquals(View.GONE, app.view("diagnosticsCard").getVisibility());
    }

    @Test
    public void grantCameraStartsPreviewsAndDiagnostics() {
        AppDriver app = new AppDriver();
        // The false variant denies the request: the denial toast shows, the prompt stays and no
        // camera session is opened.
        app.tap("btnGrantPermission", false);
        assertEquals(app.activity.getString(R.string.camera_permission_denied), ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, app.view("permissionPrompt").getVisibility());
        assertTrue(app.activity.cameraSessions.isEmpty());

        // The plain tap grants, so the prompt hides, the diagnostics card shows and both panes go
        // on to frame.
        app.tap("btnGrantPermission"); // the diagnostics collected again: ReportTest
        assertEquals(View.GONE, app.view("permissionPrompt").getVisibility());
        assertEquals(View.VISIBLE, app.view("diagnosticsCard").getVisibility());
        assertTrue(app.runUntil(WAIT, () -> framed(app)));
    }

    @Test
    public void panesPreviewAndFollowPauseResume() {
        AppDriver app = launchWithCamera();
        assertEquals("Main", text(app, "lensLabel0"));
        assertEquals("Front", text(app, "lensLabel1"));
        // The config has one rear and one front camera, so the third slot stays hidden.
        assertEquals(View.GONE, app.view("slot2").getVisibility());
        assertTrue(app.runUntil(WAIT, () -> framed(app)));
        // Sessions are keyed by camera id, rear "0" before front "1".
        assertEquals(List.of("0", "1"), new ArrayList<>(app.activity.cameraSessions.keySet()));
        for (CameraState s : sessions(app)) assertNotNull(s.session);

        // Pausing closes every camera and session and returns the panes to their idle look: the
        // rear placeholder is shown and the front preview is hidden.
        app.controller.pause();
        for (CameraState s : sessions(app)) assertTrue(s.camera == null && s.session == null);
        assertEquals(View.VISIBLE, app.view("placeholder0").getVisibility());
        assertEquals(View.GONE, app.view("preview1").getVisibility());

        // Resuming reopens both cameras; polling is needed because the sessions come back
        // asynchronously.
        app.controller.resume();
        assertTrue(app.runUntil(WAIT, () -> framed(app)));
        for (CameraState s : sessions(app)) assertNotNull(s.session);
    }

    @Test
    public void lensSwitchCyclesRearLensAndReopens() {
        AppDriver app = launchWithCamera();
        assertTrue(app.runUntil(WAIT, () -> framed(app)));
        // The rear camera object is kept so the switch can be shown to open a new one rather than
        // reuse it.
        Object camera = sessions(app).get(0).camera;
        // The first tap moves Main to Ultrawide, updates the status line and selects physical lens
        // "3".
        app.tap("lensSwitch0");
        assertEquals("Ultrawide", text(app, "lensLabel0"));
        assertEquals(app.activity.getString(R.string.rear_lens_label, "Ultrawide"), text(app, "tvRecordStatus"));
        assertTrue(app.runUntil(WAIT, () -> framed(app)));
        assertNotSame(camera, sessions(app).get(0).camera);
        assertEquals("3", ((LensPane) app.activity.lensPanes.get(0)).lens().physicalId);

        // The cycle is Main, Ultrawide, telephoto, then Main again: the third tap wraps to the
        // first lens.
        app.tap("lensSwitch0");
        assertTrue(app.runUntil(WAIT, () -> framed(app)));
        app.tap("lensSwitch0");
        // The label is checked without polling because it changes as soon as the tap is handled.
        assertEquals("Main", text(app, "lensLabel0")); // telephoto, then back to the first lens
    }

    @Test
    public void frontMirrorFlipsStoresAndTransforms() {
        AppDriver app = launchWithCamera();
        assertTrue(app.runUntil(WAIT, () -> framed(app)));
        TextureView front = (TextureView) app.view("preview1");
        // The default is mirrored, scale -1; each tap flips both the transform and the saved
        // "mirror_front" flag.
        assertEquals(-1f, scaleX(front), 0.001f); // mirrored by default
        app.tap("mirrorToggle1");
        // The getBoolean default is the opposite of the expected value, so a missing key fails the
        // assertion.
        assertFalse(app.activity.getSharedPreferences("camerabench_settings", Context.MODE_PRIVATE).getBoolean("mirror_front", true));
        assertEquals(1f, scaleX(front), 0.001f);
        app.tap("mirrorToggle1");
        assertTrue(app.activity.getSharedPreferences("camerabench_settings", Context.MODE_PRIVATE).getBoolean("mirror_front", false));
        assertEquals(-1f, scaleX(front), 0.001f);
    }

    /**
     * Reads the horizontal scale out of the TextureView's transform matrix: -1 means flipped, 1
     * means plain.
     */
    private static float scaleX(TextureView v) {
        float[] m = new float[9];
        v.getTransform(null).getValues(m);
        return m[Matrix.MSCALE_X];
    }

    @Test
    public void rotationKeepsStateAndResumesPreviews() {
        AppDriver app = launchWithCamera();
        assertTrue(app.runUntil(WAIT, () -> framed(app)));
        // The lens is switched before rotating so the test can show the choice survives the
        // rotation.
        app.tap("lensSwitch0");
        assertTrue(app.runUntil(WAIT, () -> framed(app)));
        View oldPreview = app.view("preview0");
        String codecs = text(app, "tvCodecList");

        app.rotate();
        // The same activity instance proves the rotation was handled in place rather than by
        // recreating the activity.
        assertSame(app.activity, app.controller.get()); // handled in onConfigurationChanged, not recreated
        assertEquals(Configuration.ORIENTATION_LANDSCAPE, app.activity.getResources().getConfiguration().orientation);
        assertNotSame(oldPreview, app.view("preview0")); // layout re-inflated
        assertEquals("Ultrawide", text(app, "lensLabel0"));
        assertEquals(app.activity.getString(R.string.rear_lens_label, "Ultrawide"), text(app, "tvRecordStatus"));
        assertEquals(codecs, text(app, "tvCodecList")); // the tutorial's step: TutorialTest
        // The transform is checked only after the panes frame again, since the new preview view is
        // set up afresh.
        assertTrue(app.runUntil(WAIT, () -> framed(app)));
        // Display rotation 1 turns the preview back a quarter: the view's x axis maps onto -y.
        float[] axis = {1f, 0f};
        ((TextureView) app.view("preview0")).getTransform(null).mapVectors(axis);
        assertTrue(axis[1] < 0);
    }
}
