/*
 * Checks the status strip and the advanced-tests card. Each test changes battery or thermal values
 * through DeviceStandIn, then runs the app clock with runUntil until the views catch up. Battery
 * temperatures are passed in tenths of a degree. Every test installs a fresh device before
 * creating the AppDriver, so the activity reads the intended values from its first frame.
 */
package org.alrevo.camerabench;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.PowerManager;
import android.view.View;
import android.widget.TextView;
import org.alrevo.camerabench.device.DeviceConfig;
import org.alrevo.camerabench.device.DeviceStandIn;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The status strip and the advanced card: CPU/heat line, charger glyph, heat warning, thermal-test gate. */
@RunWith(RobolectricTestRunner.class)
public class StatusTest {
    /**
     * Throws ClassCastException if the id names a view that is not a TextView.
     */
    private static String text(AppDriver app, String id) {
        return ((TextView) app.view(id)).getText().toString();
    }

    @Test
    public void statusLineTicksEveryTwoSecondsUntilStopped() {
        DeviceStandIn.install(RuntimeEnvironment.getApplication());
        AppDriver app = new AppDriver();
        // The default battery temperature shows as 31°C. The CPU figure varies from run to run, so
        // only its digits are matched.
        assertTrue(app.runUntil(5000, () -> text(app, "statusLine").matches("CPU \\d+% · 31°C")));
        // 395 is 39.5 °C, which the line shows rounded as 40°C. It must appear within one
        // two-second tick plus some slack.
        DeviceStandIn.setBattery(80, 0, 395);
        assertTrue(app.runUntil(2500, () -> text(app, "statusLine").endsWith("· 40°C")));
        // After pause and stop, a 452 reading (45 °C) and five seconds of app time must leave the
        // line at 40°C. This shows the periodic update ends with the activity.
        app.controller.pause().stop();
        DeviceStandIn.setBattery(80, 0, 452);
        app.run(5000);
        assertTrue(text(app, "statusLine").endsWith("· 40°C"));
    }

    @Test
    public void heatWarningShowsFromModerate() {
        DeviceStandIn.install(RuntimeEnvironment.getApplication());
        AppDriver app = new AppDriver();
        View warning = app.view("tvThermalWarning");
        assertEquals(View.GONE, warning.getVisibility());
        // LIGHT is the level just below MODERATE. The 4500 ms run covers more than two status
        // ticks, so a hidden warning here is not just a missed refresh.
        DeviceStandIn.setThermalStatus(PowerManager.THERMAL_STATUS_LIGHT);
        app.run(4500);
        assertEquals(View.GONE, warning.getVisibility());
        DeviceStandIn.setThermalStatus(PowerManager.THERMAL_STATUS_MODERATE);
        assertTrue(app.runUntil(2500, () -> warning.getVisibility() == View.VISIBLE));
        assertTrue(text(app, "tvThermalWarning").contains("Device hot (MODERATE)"));
        // Back at NONE the warning must hide again, so the warning follows the status in both
        // directions.
        DeviceStandIn.setThermalStatus(PowerManager.THERMAL_STATUS_NONE);
        assertTrue(app.runUntil(2500, () -> warning.getVisibility() == View.GONE));
    }

    @Test
    public void chargerGlyphFollowsBatteryAndGatesThermalTest() throws Exception {
        DeviceStandIn.install(RuntimeEnvironment.getApplication());
        // Without this call the card keeps its locked hint, as advancedCardNeedsPermissionAndProbe
        // shows.
        AppDriver.probed(3840, 2160); // a finished probe: working hardware encoders
        AppDriver app = new AppDriver();
        app.tap("btnGrantPermission");
        TextView plug = (TextView) app.view("plugStatus");
        View thermal = app.view("btnThermalBench");
        // The default battery is plugged in, so the text, its colour and the glyph tint start
        // green and the thermal button is fully opaque.
        assertEquals(app.activity.getString(R.string.plug_plugged), plug.getText().toString());
        assertEquals(app.activity.getColor(R.color.green), plug.getCurrentTextColor());
        assertEquals(app.activity.getColor(R.color.green), plug.getCompoundDrawableTintList().getDefaultColor());
        assertEquals(app.activity.getString(R.string.advanced_tests_hint), text(app, "tvAdvancedHint"));
        assertEquals(1f, thermal.getAlpha(), 0f);

        // A plugged value of 0 means unplugged. The text, colour and tint turn red, and the button
        // dims to 0.4 alpha.
        DeviceStandIn.setBattery(80, 0, 310);
        assertTrue(app.runUntil(1000, () -> plug.getText().toString().equals(app.activity.getString(R.string.plug_unplugged))));
        assertEquals(app.activity.getColor(R.color.red), plug.getCurrentTextColor());
        assertEquals(app.activity.getColor(R.color.red), plug.getCompoundDrawableTintList().getDefaultColor());
        assertEquals(app.activity.getString(R.string.advanced_tests_unplugged_hint), text(app, "tvAdvancedHint"));
        assertEquals(0.4f, thermal.getAlpha(), 0f);

        // On AC at 24 % the charger text goes back to plugged, but the hint names the 25 % minimum
        // and the button stays dimmed. Being plugged in alone does not enable the test.
        DeviceStandIn.setBattery(24, android.os.BatteryManager.BATTERY_PLUGGED_AC, 310);
        assertTrue(app.runUntil(1000, () -> text(app, "tvAdvancedHint").equals(
                app.activity.getString(R.string.advanced_tests_lowbattery_hint, 25))));
        assertEquals(app.activity.getString(R.string.plug_plugged), plug.getText().toString());
        assertEquals(0.4f, thermal.getAlpha(), 0f);
    }

    @Test
    public void advancedCardNeedsPermissionAndProbe() {
        DeviceStandIn.install(RuntimeEnvironment.getApplication());
        AppDriver app = new AppDriver();
        // Before the camera permission is granted, the card is not shown at all.
        assertEquals(View.GONE, app.view("advancedCard").getVisibility());
        app.tap("btnGrantPermission");
        assertEquals(View.VISIBLE, app.view("advancedCard").getVisibility());
        assertEquals(app.activity.getString(R.string.advanced_tests_locked_hint), text(app, "tvAdvancedHint"));
        assertEquals(0.4f, app.view("btnThermalBench").getAlpha(), 0f);
    }

    @Test
    public void advancedCardHiddenWithoutRearLens() {
        DeviceConfig front = new DeviceConfig();
        // Removes every camera that does not face the front, leaving a device with no rear lens.
        front.cameras.removeIf(c -> c.facing != android.hardware.camera2.CameraMetadata.LENS_FACING_FRONT);
        DeviceStandIn.install(RuntimeEnvironment.getApplication(), front);
        AppDriver app = new AppDriver();
        app.tap("btnGrantPermission");
        assertEquals(View.GONE, app.view("advancedCard").getVisibility());
    }
}
