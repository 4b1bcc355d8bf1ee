/*
 * Keeps the timing of the automatic storage test. One shared CameraReport appends speed rows, and
 * averageStorageMbps hands the mean of stored speeds to CameraReport. cooldownLeft reads
 * storage_speed.csv, finds the newest row for one source and works out how long until that source
 * may run again. The file is looked up in the external files dir, or in the cache dir when there
 * is none.
 */
package unnamed;

import android.content.Context;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/** Timing of the automatic storage test, from the rows of storage_speed.csv. */
public final class BenchStore {
    /** One automatic storage test a day. */
    public static final long COOLDOWN_MS = 24L * 60 * 60 * 1000;

    /**
     * The single instance; the private constructor stops any other being made, and
     * recordStorageSpeed is its only instance method.
     */
    public static final BenchStore INSTANCE = new BenchStore();
    /** One shared writer, so rows from two tests do not interleave. */
    private static final CameraReport speedLog = new CameraReport(0);

    private BenchStore() {
    }

    /** Mean of the stored "refresh" speeds (Mbps), or null when there are none. */
    public static Double averageStorageMbps(Context context) {
        // Computed entirely by CameraReport; a null result means no speeds are stored, so callers
        // must handle null.
        return CameraReport.averageRefreshSpeed(context);
    }

    public void recordStorageSpeed(org.alrevo.camerabench.MainActivity activity, double mbps) {
        // Every call goes through the one static speedLog, whichever instance or activity is
        // calling.
        speedLog.appendSpeedLog(activity, mbps);
    }

    /**
     * Milliseconds until the next automatic test of this source: its newest stored timestamp plus
     * the cooldown, minus now. No (readable) row gives 0, so the test runs.
     */
    public static long cooldownLeft(Context context, String source) {
        File dir = context.getExternalFilesDir(null);
        // getExternalFilesDir returns null when shared storage is unavailable, and the cache dir
        // is used then.
        File file = new File(dir == null ? context.getCacheDir() : dir, "storage_speed.csv");
        if (!file.exists()) {
            return 0L;
        }
        // Rows are "timestamp,mbps,source,detail", the timestamp in local time as appendSpeedLog writes it.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US);
        // Stays 0 unless a row for this source parses, and the return below treats 0 as "never
        // ran".
        long last = 0L;
        try (BufferedReader reader = new BufferedReader(new FileReader(file))) {
            String line;
            while ((line = reader.readLine()) != null) {
                String[] fields = line.split(",");
                // Column 2 is the source; quotes around it are stripped before comparing, so a
                // quoted and an unquoted source match. Rows with fewer than three fields are
                // skipped.
                if (fields.length > 2 && fields[2].trim().replace("\"", "").equals(source)) {
                    try {
                        // Only the newest timestamp is kept, so the order of rows in the file does
                        // not matter.
                        Date date = format.parse(fields[0].trim());
                        last = Math.max(last, date.getTime());
                    } catch (Exception e) {
                        // header or damaged row
                    }
                }
            }
        } catch (Exception e) {
            // A file that cannot be read counts as no history, so the test is allowed to run.
            return 0L;
        }
        // Example: a newest row 10 hours old leaves 24 h - 10 h = 14 h. A row more than a day old
        // gives a negative sum, which is clamped to 0.
        return last == 0L ? 0L : Math.max(0L, last + COOLDOWN_MS - System.currentTimeMillis());
    }
}
