/*
 * Checks the four-step tutorial overlay. It appears only after the camera permission is granted,
 * each tap on it advances one step, and rotation keeps the current step. Finishing stores
 * tutorial_seen in camerabench_settings, so a later launch shows no overlay.
 */
package org.alrevo.camerabench;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.res.Configuration;
import android.view.View;
import org.alrevo.camerabench.device.DeviceStandIn;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The first-run walk through the main controls. */
@RunWith(RobolectricTestRunner.class)
public class TutorialTest {
    @Test
    public void tutorialWalksThroughOnceAndSurvivesRotation() {
        DeviceStandIn.install(RuntimeEnvironment.getApplication());
        AppDriver app = new AppDriver();
        // Before the grant there is no overlay at all.
        assertNull(app.activity.tutorialOverlay);
        app.tap("btnGrantPermission");
        assertTrue(app.texts().contains("Live previews"));
        assertTrue(app.texts().contains("1/4 · Tap to continue"));
        app.activity.tutorialOverlay.performClick();
        app.run(300);
        assertTrue(app.texts().contains("2/4 · Tap to continue"));

        // Rotation recreates the activity. The overlay is looked up again through app.activity and
        // is still at step 2.
        app.rotate();
        assertEquals(Configuration.ORIENTATION_LANDSCAPE, app.activity.getResources().getConfiguration().orientation);
        assertTrue(app.texts().contains("2/4 · Tap to continue"));

        // Steps 2, 3 and 4 each take one tap; the last tap removes the overlay.
        for (int i = 0; i < 3; i++) {
            app.activity.tutorialOverlay.performClick();
            app.run(300);
        }
        assertNull(app.activity.tutorialOverlay);
        assertTrue(!app.texts().contains("Tap to continue"));
        assertTrue(app.activity.getSharedPreferences("camerabench_settings", Context.MODE_PRIVATE).getBoolean("tutorial_seen", false));

        app.controller.pause().stop().destroy();
        // A new launch reads tutorial_seen and skips the tutorial.
        AppDriver again = new AppDriver();
        again.run(1000);
        assertNull(again.activity.tutorialOverlay);
        assertTrue(!again.texts().contains("Tap to continue"));
    }
}
