/*
 * Seeds storage_speed.csv with one sample from two days ago and launches the app. It waits for
 * refreshRunning to clear, then checks that exactly one new sample was appended and that
 * tvStorageAvg shows the mean of the old and new values. A second launch must neither measure
 * again nor change the shown mean, because the newest sample is from the same day.
 */
package org.alrevo.camerabench;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;
import java.io.File;
import java.io.FileWriter;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import org.alrevo.camerabench.device.DeviceStandIn;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The automatic storage test at launch: a 100 MiB write at most once a day, shown as the mean of the stored samples. */
@RunWith(RobolectricTestRunner.class)
public class StorageSpeedTest {
    @Test
    public void launchMeasuresStorageOncePerDayAndShowsTheMean() throws Exception {
        DeviceStandIn.install(RuntimeEnvironment.getApplication());
        File dir = RuntimeEnvironment.getApplication().getExternalFilesDir(null);
        // Uses the same place the app does: the external files dir, or the cache dir when
        // getExternalFilesDir returns null.
        File csv = new File(dir == null ? RuntimeEnvironment.getApplication().getCacheDir() : dir, "storage_speed.csv");
        String twoDaysAgo = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US)
                .format(new Date(System.currentTimeMillis() - 2 * 86_400_000L));
        try (FileWriter w = new FileWriter(csv)) {
            // A header plus one row dated 2 × 86,400,000 ms ago, old enough that the launch must
            // measure again.
            w.write("timestamp,mbps,source,detail\n" + twoDaysAgo + ",1000.00,refresh,100MB-random\n");
        }
        AppDriver app = new AppDriver();
        assertTrue(app.runUntil(AppDriver.WAIT, () -> !app.activity.refreshRunning));
        List<String> rows = Files.readAllLines(csv.toPath());
        assertEquals(3, rows.size());
        double measured = Double.parseDouble(rows.get(2).split(",")[1]);
        assertTrue(rows.get(2).endsWith(",refresh,100MB-random") && measured > 0);
        // With the seeded 1000.00 and a measured 600, for example, the expected text is "800
        // Mbps".
        String mean = String.format(Locale.US, "%.0f Mbps", (1000.0 + measured) / 2);
        assertEquals(app.activity.getString(R.string.raw_storage_speed, mean),
                ((TextView) app.view("tvStorageAvg")).getText().toString());

        app.controller.pause().stop().destroy();
        AppDriver again = new AppDriver();
        again.run(2000);
        // Still three rows, so the one-per-day rule kept the relaunch from measuring.
        assertEquals(3, Files.readAllLines(csv.toPath()).size());
        assertEquals(app.activity.getString(R.string.raw_storage_speed, mean),
                ((TextView) again.view("tvStorageAvg")).getText().toString());
    }
}
