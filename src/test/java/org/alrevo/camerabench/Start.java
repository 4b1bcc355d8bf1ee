/*
 * Launches the app for a person to watch, not to assert anything. It installs DeviceStandIn,
 * starts a ReportServer and publishes its address through the ReportServer.PROPERTY system
 * property. It then creates an AppDriver and replays the comma-separated taps script, one action
 * per item. After each action the app runs for 2000 ms, and step() writes a numbered screenshot
 * and dumps the visible texts; the launch is step 0. The server is stopped in a finally block, so
 * an exception in any tap still shuts it down.
 */
package org.alrevo.camerabench;

import java.io.File;
import org.alrevo.camerabench.device.DeviceConfig;
import org.alrevo.camerabench.device.DeviceStandIn;
import org.alrevo.camerabench.device.PreviewShadow;
import org.alrevo.camerabench.server.ReportServer;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

/**
 * The start (README): launches MainActivity on the device stand-in with the report server stand-in
 * running, performs the taps given in -Dtaps (view id names, in order, README), and after each
 * step prints the visible texts of every window and the toast it raised, and saves target/start-N.png
 * (under -DbuildDir when given) on a phone-sized screen. Not part of the test run.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = PreviewShadow.NativeSurface.class)
public class Start {
    @Test
    public void start() throws Exception {
        DeviceConfig cfg = new DeviceConfig();
        // Boolean.getBoolean reads a system property, so this stays false unless the property is
        // given as true.
        cfg.refuseSecondOpen = Boolean.getBoolean("refuseSecondOpen"); // -DrefuseSecondOpen=true: one camera at a time
        DeviceStandIn.install(RuntimeEnvironment.getApplication(), cfg);
        ReportServer server = new ReportServer();
        // Set before the AppDriver is created, so the activity sees the server's address from its
        // first launch.
        System.setProperty(ReportServer.PROPERTY, server.start());
        try {
            AppDriver app = new AppDriver();
            step(app, 0, "launch");
            String taps = System.getProperty("taps", "");
            int n = 1;
            // Empty items, from an empty taps property or a trailing comma, are skipped. With no
            // taps given, only the launch step runs.
            for (String tap : taps.split(",")) {
                tap = tap.trim();
                if (tap.isEmpty()) continue;
                // Counted before the action, so the check at the end of the loop reports only a
                // toast raised by this action or the 2000 ms run after it.
                int toasts = ShadowToast.shownToastCount();
                if (tap.startsWith("wait:")) {
                    waitFor(app, Long.parseLong(tap.substring(5)));
                } else if (tap.equals("rotate")) {
                    app.rotate();
                } else if (tap.startsWith("battery:")) { // battery:LEVEL:PLUGGED[:TEMP] (0 unplugged, 1 AC, 2 USB; tenths of °C)
                    // For "battery:80:1", v has three parts and the temperature falls back to
                    // cfg.batteryTemperature. A fourth part such as "395" replaces it.
                    String[] v = tap.split(":");
                    DeviceStandIn.setBattery(Integer.parseInt(v[1]), Integer.parseInt(v[2]),
                            v.length > 3 ? Integer.parseInt(v[3]) : cfg.batteryTemperature);
                } else if (tap.startsWith("thermal:")) { // thermal:STATUS (PowerManager.THERMAL_STATUS_*)
                    DeviceStandIn.setThermalStatus(Integer.parseInt(tap.substring(8)));
                } else if (tap.equals("tutorial")) { // a tap on the tutorial overlay
                    app.activity.tutorialOverlay.performClick();
                } else if (tap.equals("home")) { // Home, a few seconds away, then the app reopened
                    // pause().stop() and then restart().resume() walk the lifecycle of leaving for
                    // Home and coming back, with five seconds of waitFor in between.
                    app.controller.pause().stop();
                    waitFor(app, 5000);
                    app.controller.restart().resume();
                } else if (tap.startsWith("text:")) {
                    app.tapText(tap.substring(5));
                } else if (tap.startsWith("deny:")) {
                    app.tap(tap.substring(5), false);
                } else {
                    // Any other item is taken as a view id name and tapped.
                    app.tap(tap);
                }
                app.run(2000);
                step(app, n++, tap);
                if (ShadowToast.shownToastCount() > toasts) System.out.println("  [toast] " + ShadowToast.getTextOfLatestToast());
            }
            app.controller.pause().stop().destroy();
        } finally {
            server.stop();
        }
    }

    /** Lets ms of wall-clock time pass, with the app's clock kept in step. */
    private static void waitFor(AppDriver app, long ms) throws InterruptedException {
        // Only wall-clock time decides when the loop ends. Each pass advances the app 20 ms but
        // sleeps only 15 ms, so the app clock runs ahead of real time. For wait:1000 there are at
        // most about 67 passes, which is up to about 1.3 s of app time.
        long end = System.currentTimeMillis() + ms;
        while (System.currentTimeMillis() < end) {
            app.run(20);
            Thread.sleep(15);
        }
    }

    private static void step(AppDriver app, int n, String what) throws Exception {
        // Written under buildDir, or target when that property is unset. A later run overwrites
        // the screenshots with the same step numbers.
        File png = new File(System.getProperty("buildDir", "target"), "start-" + n + ".png");
        app.png(png);
        System.out.println("== step " + n + ": " + what + " (" + png + ")");
        System.out.print(app.texts());
    }
}
