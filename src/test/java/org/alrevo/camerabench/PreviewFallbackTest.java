/*
 * Runs MainActivity on a DeviceStandIn phone whose camera service refuses a second open, and
 * checks that MainActivity keeps retrying both previews with growing delays before falling back to
 * one live preview. In that mode the rear pane frames first, the other pane shows its paused
 * overlay, and tapping the paused pane moves the live preview there and swaps the hint text.
 */
package org.alrevo.camerabench;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;
import org.alrevo.camerabench.device.DeviceConfig;
import org.alrevo.camerabench.device.DeviceStandIn;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A phone that can't stream two cameras: retries with back-off, then one live preview that a tap moves. */
@RunWith(RobolectricTestRunner.class)
public class PreviewFallbackTest {
    @Test
    public void refusedSecondCameraFallsBackToOneLivePreviewThatTapsMove() {
        DeviceConfig cfg = new DeviceConfig();
        // With this flag set, a second camera open fails while the first camera is held.
        cfg.refuseSecondOpen = true;
        DeviceStandIn.install(RuntimeEnvironment.getApplication(), cfg);
        AppDriver app = new AppDriver();
        MainActivity a = app.activity;
        app.tap("btnGrantPermission");
        // 250, 500, 1000, 2000, 4000 ms between tries: still retrying after 5 s
        app.run(5000);
        assertTrue(a.showAllPreviews);
        assertTrue(a.previewAttempts >= 2);
        // Once the back-off ends, the fallback clears showAllPreviews and gives the single live
        // preview to the rear pane, key "back".
        assertTrue(app.runUntil(AppDriver.WAIT, () -> !a.showAllPreviews));
        assertTrue(app.runUntil(AppDriver.WAIT, () -> a.framedPaneKeys.contains("back")));
        // The hint names the live lens first and the paused one second.
        assertEquals(a.getString(R.string.single_preview_hint, "Main", "Front"),
                ((TextView) app.view("tvRecordStatus")).getText().toString());
        assertEquals(View.GONE, app.view("paused0").getVisibility());
        assertEquals(View.VISIBLE, app.view("paused1").getVisibility());

        // Tapping the paused front preview moves the live stream there: focus becomes "front", the
        // hint and the paused overlays swap, and the front placeholder goes away.
        app.tap("preview1");
        assertTrue(app.runUntil(AppDriver.WAIT, () -> a.framedPaneKeys.contains("front")));
        assertEquals("front", a.focusedPaneKey);
        assertEquals(a.getString(R.string.single_preview_hint, "Front", "Main"),
                ((TextView) app.view("tvRecordStatus")).getText().toString());
        assertEquals(View.VISIBLE, app.view("paused0").getVisibility());
        assertEquals(View.GONE, app.view("paused1").getVisibility());
        assertEquals(View.GONE, app.view("placeholder1").getVisibility());
    }
}
