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

/**
 * The start (README): launches MainActivity on the device stand-in with the report server stand-in
 * running, performs the taps given in -Dtaps (view id names, in order, README), and after each
 * step prints the visible texts of every window and saves target/start-N.png (under -DbuildDir when given) on a
 * phone-sized screen. Not part of the test run.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = PreviewShadow.NativeSurface.class)
public class Start {
    @Test
    public void start() throws Exception {
        DeviceConfig cfg = new DeviceConfig();
        cfg.refuseSecondOpen = Boolean.getBoolean("refuseSecondOpen"); // -DrefuseSecondOpen=true: one camera at a time
        DeviceStandIn.install(RuntimeEnvironment.getApplication(), cfg);
        ReportServer server = new ReportServer();
        System.setProperty(ReportServer.PROPERTY, server.start());
        try {
            AppDriver app = new AppDriver();
            step(app, 0, "launch");
            String taps = System.getProperty("taps", "");
            int n = 1;
            for (String tap : taps.split(",")) {
                tap = tap.trim();
                if (tap.isEmpty()) continue;
                if (tap.startsWith("wait:")) { // wall-clock time, with the app's clock kept in step
                    long end = System.currentTimeMillis() + Long.parseLong(tap.substring(5));
                    while (System.currentTimeMillis() < end) {
                        app.run(20);
                        Thread.sleep(15);
                    }
                } else if (tap.equals("rotate")) {
                    app.rotate();
                } else if (tap.startsWith("battery:")) { // battery:LEVEL:PLUGGED (0 unplugged, 1 AC, 2 USB)
                    String[] v = tap.split(":");
                    DeviceStandIn.setBattery(Integer.parseInt(v[1]), Integer.parseInt(v[2]), cfg.batteryTemperature);
                } else if (tap.startsWith("thermal:")) { // thermal:STATUS (PowerManager.THERMAL_STATUS_*)
                    DeviceStandIn.setThermalStatus(Integer.parseInt(tap.substring(8)));
                } else if (tap.equals("tutorial")) { // a tap on the tutorial overlay
                    app.activity.tutorialOverlay.performClick();
                } else if (tap.startsWith("deny:")) {
                    app.tap(tap.substring(5), false);
                } else {
                    app.tap(tap);
                }
                app.run(2000);
                step(app, n++, tap);
            }
            app.controller.pause().stop().destroy();
        } finally {
            server.stop();
        }
    }

    private static void step(AppDriver app, int n, String what) throws Exception {
        File png = new File(System.getProperty("buildDir", "target"), "start-" + n + ".png");
        app.png(png);
        System.out.println("== step " + n + ": " + what + " (" + png + ")");
        System.out.print(app.texts());
    }
}
