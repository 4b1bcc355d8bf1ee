/*
 * Drives MainActivity on DeviceStandIn for the diagnostics list, the Full report dialog and the
 * About dialog. Each test gets its own DeviceConfig, which it can trim before install. The logs
 * helper reads pendingUploads, which is null until collection ends and is a new list after each
 * collection, so the tests wait on identity rather than on contents.
 */
package org.alrevo.camerabench;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.ClipboardManager;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import java.util.ArrayList;
import java.util.List;
import org.alrevo.camerabench.device.DeviceConfig;
import org.alrevo.camerabench.device.DeviceStandIn;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import unnamed.CheckStatus;
import unnamed.LogEntry;

/** Diagnostics collection, the Full report dialog and the About dialog, driven through MainActivity. */
@RunWith(RobolectricTestRunner.class)
public class ReportTest {
    /**
     * JUnit creates a new instance for each test, so edits made here before install affect only
     * that test.
     */
    private final DeviceConfig config = new DeviceConfig();

    private void install() {
        DeviceStandIn.install(RuntimeEnvironment.getApplication(), config);
    }

    private static List<LogEntry> logs(AppDriver app) {
        return app.activity.pendingUploads;
    }

    private static String text(View v) {
        return ((TextView) v).getText().toString();
    }

    /** Launch collects the entries; granting the camera collects them again; every lens and encoder has its rows. */
    @Test
    public void diagnosticsAreCollectedAtLaunchAndAfterGrant() {
        install();
        AppDriver app = new AppDriver();
        assertTrue(app.runUntil(AppDriver.WAIT, () -> logs(app) != null));
        List<LogEntry> first = logs(app);
        app.tap("btnGrantPermission");
        // The comparison is by identity: collecting again after the grant replaces the list rather
        // than changing it.
        assertTrue(app.runUntil(AppDriver.WAIT, () -> logs(app) != first));
        List<String> titles = new ArrayList<>(), labels = new ArrayList<>();
        // Entries with a null label are section titles; all others are rows, so each is filed
        // under its title or its label.
        for (LogEntry e : logs(app)) (e.label == null ? titles : labels).add(e.label == null ? e.title : e.label);
        // The rear logical camera 0 shows up through its physical lenses 2, 3 and 4, next to front
        // camera 1.
        for (String lens : new String[] {"Camera 0:2 (BACK)", "Camera 0:3 (BACK)", "Camera 0:4 (BACK)", "Camera 1 (FRONT)"}) {
            assertTrue(lens, titles.stream().anyMatch(t -> t.startsWith(lens)));
        }
        assertTrue(titles.contains("Video Encoders"));
        for (DeviceConfig.Encoder enc : config.encoders) {
            // Each encoder row's label ends with " — " followed by the encoder name.
            assertTrue(enc.name, labels.stream().anyMatch(l -> l.endsWith(" — " + enc.name)));
        }
    }

    /** Full report: summary counts by status, one row per entry, Share/Copy with the report text, Close. */
    @Test
    public void fullReportShowsSummaryRowsAndSharesCopiesCloses() {
        config.cameras.removeIf(c -> !c.id.equals("1")); // one camera: fewer rows to build
        install();
        // The grant is made before launch so the camera rows are collected straight away.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        AppDriver app = new AppDriver();
        assertTrue(app.runUntil(AppDriver.WAIT, () -> logs(app) != null));
        List<LogEntry> logs = logs(app);
        app.tap("btnFullReport");
        int[] n = new int[CheckStatus.values().length];
        // Only labelled rows are counted by status. The summary's first number is logs.size(),
        // which also counts the titles.
        for (LogEntry e : logs) if (e.label != null) n[e.kind.ordinal()]++;
        assertEquals(app.activity.getString(R.string.diagnostics_summary, logs.size(),
                n[CheckStatus.SUPPORTED.ordinal()], n[CheckStatus.PARTIAL.ordinal()], n[CheckStatus.NOT_SUPPORTED.ordinal()]),
                text(app.view("diagnosticsSummary")));
        RecyclerView list = (RecyclerView) app.view("diagnosticsRecycler");
        // The list holds one child per entry, titles included, in the same order as the entries.
        assertEquals(logs.size(), list.rows.getChildCount());
        assertEquals(logs.get(0).title, text(list.rows.getChildAt(0).findViewById(android.R.id.title)));
        int card = 0;
        while (logs.get(card).label == null || logs.get(card).kind != CheckStatus.SUPPORTED) card++;
        View row = list.rows.getChildAt(card);
        assertEquals("✓", text(row.findViewById(R.id.btnShareReport)));
        assertEquals(logs.get(card).label, text(row.findViewById(android.R.id.text1)));
        assertEquals(logs.get(card).value, text(row.findViewById(android.R.id.text2)));

        // The report text writes a supported row as "✓ label: value"; both Share and Copy must
        // contain that line.
        String line = "✓ " + logs.get(card).label + ": " + logs.get(card).value;
        assertTrue(app.view("btnShareReport") instanceof Button);
        app.tap("btnShareReport");
        // Share wraps an ACTION_SEND intent carrying the report text inside a chooser intent.
        Intent chooser = shadowOf(app.activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains(line));

        app.tap("btnCopyReport");
        ClipboardManager clip = app.activity.getSystemService(ClipboardManager.class);
        assertTrue(clip.getPrimaryClip().getItemAt(0).getText().toString().contains(line));
        assertEquals(app.activity.getString(R.string.report_copied), ShadowToast.getTextOfLatestToast());

        app.tap("btnCloseDiagnostics");
        // After Close, the first title's text is no longer on screen, so the dialog is gone.
        assertFalse(app.texts().contains(text(list.rows.getChildAt(0).findViewById(android.R.id.title))));
    }

    /** About: tapping the build id shows the dialog; its site link opens the browser. */
    @Test
    public void aboutShowsSiteLinkThatOpensTheBrowser() {
        install();
        AppDriver app = new AppDriver();
        // Tapping the build id opens the About dialog.
        app.tap("statusSha");
        String url = app.activity.getString(R.string.about_site_url);
        assertTrue(app.texts().contains(app.activity.getString(R.string.about_title)));
        assertEquals(url, text(app.view("tvAboutSite")));
        // Tapping the link starts an ACTION_VIEW intent whose data is the same URL string.
        app.tap("tvAboutSite");
        Intent view = shadowOf(app.activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(url, view.getDataString());
        app.tap("btnCloseAbout");
        assertFalse(app.texts().contains(app.activity.getString(R.string.about_title)));
    }
}
