/*
 * Tests the upload and links dialogs against a local ReportServer. Its address reaches the app
 * through the ReportServer.PROPERTY system property, set in setUp and cleared in tearDown. State
 * shared with the app lives in the camerabench_upload preferences. results_pending enables the
 * cloud button, pow_bits sets the work put into a report before posting, last_report_url holds the
 * sent report and upload_token identifies the install to the server. Tests set the server's
 * allowance, networkAllowance, windowSeconds and requiredBits fields to get each reply.
 */
package org.alrevo.camerabench;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.TextView;
import org.alrevo.camerabench.device.DeviceStandIn;
import org.alrevo.camerabench.server.ReportServer;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Upload dialog, Send and its replies, the links dialog and deleting my report, against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class UploadTest {
    private final ReportServer server = new ReportServer();
    private final Application ctx = RuntimeEnvironment.getApplication();
    /**
     * The same preferences file the app reads, so values committed here before a launch are what
     * the app starts with.
     */
    private final SharedPreferences prefs = ctx.getSharedPreferences("camerabench_upload", Context.MODE_PRIVATE);
    private String base;

    @Before
    public void setUp() throws Exception {
        DeviceStandIn.install(ctx);
        // start() returns a base address ending in api/; report links are built from it with r/ in
        // its place.
        base = server.start();
        System.setProperty(ReportServer.PROPERTY, base);
    }

    @After
    public void tearDown() {
        server.stop();
        System.clearProperty(ReportServer.PROPERTY);
    }

    @Test
    public void cloudButtonFollowsPendingResultsAndOpensTheDialogOnce() {
        // With no results pending, the cloud button is disabled, shows no badge and has the empty
        // description.
        AppDriver fresh = new AppDriver();
        View cloud = fresh.view("btnUploadCloud");
        assertFalse(cloud.isEnabled());
        assertEquals(View.GONE, fresh.view("uploadBadge").getVisibility());
        assertEquals(ctx.getString(R.string.upload_desc_empty), cloud.getContentDescription());
        fresh.controller.pause().stop().destroy();

        prefs.edit().putBoolean("results_pending", true).commit();
        AppDriver app = new AppDriver();
        cloud = app.view("btnUploadCloud");
        assertTrue(cloud.isEnabled());
        assertEquals(View.VISIBLE, app.view("uploadBadge").getVisibility());
        assertEquals(ctx.getString(R.string.upload_desc_new), cloud.getContentDescription());
        cloud.performClick();
        // Two quick taps must open only one dialog, which the count of showing dialogs proves.
        cloud.performClick();
        app.run(300);
        assertEquals(1, ShadowDialog.getShownDialogs().stream().filter(d -> d.isShowing()).count());
        assertTrue(app.view("btnSendReport").isShown());
    }

    @Test
    public void sendStampsPostsAndShowsTheResult() {
        // Five bits keeps the work before posting short.
        prefs.edit().putBoolean("results_pending", true).putInt("pow_bits", 5).commit();
        AppDriver app = new AppDriver();
        app.tap("btnUploadCloud");
        // With pendingUploads cleared, Send treats the diagnostics as still running and only shows
        // a toast.
        app.activity.pendingUploads = null; // as before the diagnostics land
        app.tap("btnSendReport");
        assertEquals(ctx.getString(R.string.diagnostics_still_running), ShadowToast.getTextOfLatestToast());
        app.tap("btnGrantPermission"); // collects the diagnostics again
        assertTrue(app.runUntil(AppDriver.WAIT, () -> app.activity.pendingUploads != null));

        // The server's reply waits on this lock. While it is held, the status must move from
        // preparing to sending, and the result appears only after the block is left.
        synchronized (server) { // holds the reply back while the app posts
            app.view("btnSendReport").performClick();
            assertEquals(ctx.getString(R.string.upload_phase_preparing), text(app, "tvUploadStatus"));
            assertFalse(app.view("btnSendReport").isEnabled());
            assertTrue(app.runUntil(300_000, () -> ctx.getString(R.string.upload_phase_sending).equals(text(app, "tvUploadStatus"))));
        }
        assertTrue(app.runUntil(100_000, () -> app.view("tvUploadResult").isShown()));
        // The server's first stored id, appended to the base with api/ swapped for r/.
        String url = base.replace("api/", "r/") + server.reports.keySet().iterator().next();
        assertEquals("Uploaded. 4 uploads left.\nOpen it with Links.", text(app, "tvUploadResult"));
        assertEquals(url, prefs.getString("last_report_url", null));
        assertFalse(prefs.getBoolean("results_pending", true));
        assertEquals(4, prefs.getInt("pow_bits", 0)); // the reply's pow_bits, for the next upload
        assertFalse(app.view("btnSendReport").isShown());
        assertEquals(ctx.getString(R.string.close), text(app, "btnCancelUpload"));
        assertEquals(View.GONE, app.view("uploadBadge").getVisibility());
        assertEquals(ctx.getString(R.string.upload_desc_sent), app.view("btnUploadCloud").getContentDescription());

        // With a saved report, Links starts a VIEW intent for its URL and closes the upload
        // dialog.
        app.tap("btnLinksFromUpload"); // a saved report opens in the browser
        Intent open = shadowOf(ctx).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertEquals(url, open.getDataString());
        assertNull(app.activity.fragmentHost().findFragmentByTag("upload"));
    }

    @Test
    public void repliesShowTheirOwnWording() {
        prefs.edit().putBoolean("results_pending", true).putInt("pow_bits", 4).commit();
        AppDriver app = new AppDriver();
        app.tap("btnUploadCloud");

        // A device allowance of 0 gives the device limit message and its 24 h wait.
        server.allowance = 0;
        assertEquals("Upload limit reached for this device. Try again in 24 h.", send(app));
        server.allowance = 5;
        server.networkAllowance = 0;
        // 3601 s is just over an hour and shows as 2 h, so the wait is rounded up to whole hours.
        server.windowSeconds = 3601;
        assertEquals("Upload limit reached for this network. Try again in 2 h.", send(app));
        server.networkAllowance = 5;
        // 23 bits is more than the app will do, so it stops and shows the server's 400.
        server.requiredBits = 23;
        assertEquals("Server rejected the report (400): server wants more work than this version will do", send(app));
        // Nothing listens on port 1 of the local host, so the connection fails and gives the
        // generic failure text.
        System.setProperty(ReportServer.PROPERTY, "http://127.0.0.1:1/indie/CameraBench/api/");
        assertTrue(send(app).startsWith("Upload failed: "));
        System.setProperty(ReportServer.PROPERTY, base);

        server.requiredBits = 6; // a 400 asking for other bits: stamped again and posted once more
        assertTrue(send(app).startsWith("Uploaded. 4 uploads left."));
        assertEquals(6, prefs.getInt("pow_bits", 0));
        // Only this last attempt stored a report; the refused and failed ones left nothing on the
        // server.
        assertEquals(1, server.reports.size());
    }

    @Test
    public void linksDialogOpensAndCopiesLinks() {
        String mine = base.replace("api/", "r/") + "abc123";
        prefs.edit().putString("last_report_url", mine).commit();
        AppDriver app = new AppDriver();
        app.tap("btnGlobe");
        assertTrue(app.view("myReportGroup").isShown());
        assertEquals(mine, text(app, "tvMyReportLink"));
        String site = text(app, "tvSiteLink");
        app.tap("btnOpenSite");
        assertEquals(site, shadowOf(ctx).getNextStartedActivity().getDataString());
        app.tap("btnCopySite");
        assertEquals(site, ((ClipboardManager) ctx.getSystemService("clipboard")).getPrimaryClip().getItemAt(0).getText());
        assertEquals(ctx.getString(R.string.link_copied), ShadowToast.getTextOfLatestToast());
        app.tap("btnCopyMyReport");
        assertEquals(mine, ((ClipboardManager) ctx.getSystemService("clipboard")).getPrimaryClip().getItemAt(0).getText());
        // After this, starting an activity that nothing resolves fails, which leads to the
        // no_browser toast.
        shadowOf(ctx).checkActivities(true); // no app handles VIEW
        app.tap("btnOpenMyReport");
        assertEquals(ctx.getString(R.string.no_browser), ShadowToast.getTextOfLatestToast());
        app.tap("btnCloseLinks");
        assertNull(app.activity.fragmentHost().findFragmentByTag("links"));
    }

    @Test
    public void deleteMyReportAfterConfirming() {
        AppDriver app = uploaded();
        app.tap("btnGlobe");
        app.tap("btnDeleteMyReport");
        assertTrue(app.texts().contains(ctx.getString(R.string.delete_report_confirm_msg)));
        // button1 is the positive button of the confirm dialog.
        app.tap("button1");
        assertTrue(app.runUntil(AppDriver.WAIT, () -> !app.view("myReportGroup").isShown()));
        assertEquals(ctx.getString(R.string.delete_report_done), ShadowToast.getTextOfLatestToast());
        assertTrue(server.reports.isEmpty());
        assertNull(prefs.getString("last_report_url", null));
        // Deleting marks the results as pending again, so the badge returns.
        assertTrue(prefs.getBoolean("results_pending", false));
        assertEquals(View.VISIBLE, app.view("uploadBadge").getVisibility());
    }

    @Test
    public void deleteRefusedOrFailedKeepsTheReport() {
        AppDriver app = uploaded();
        String url = prefs.getString("last_report_url", null);
        // A different upload_token makes the server refuse the delete as forbidden.
        prefs.edit().putString("upload_token", "another-install").commit();
        app.tap("btnGlobe");
        app.tap("btnDeleteMyReport");
        app.tap("button1");
        assertTrue(app.runUntil(AppDriver.WAIT, () -> app.view("btnDeleteMyReport").isEnabled()));
        assertEquals(ctx.getString(R.string.delete_report_forbidden), ShadowToast.getTextOfLatestToast());
        // With the server stopped, the next delete fails on the connection. The link, the saved
        // URL and the stored report all stay.
        server.stop();
        app.tap("btnDeleteMyReport");
        app.tap("button1");
        assertTrue(app.runUntil(AppDriver.WAIT, () -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("Delete failed: ")));
        assertTrue(app.view("myReportGroup").isShown());
        assertEquals(url, prefs.getString("last_report_url", null));
        assertEquals(1, server.reports.size());
    }

    /** Launched with pending results, one report sent (few bits, to be quick), upload dialog closed. */
    private AppDriver uploaded() {
        prefs.edit().putBoolean("results_pending", true).putInt("pow_bits", 4).commit();
        AppDriver app = new AppDriver();
        app.tap("btnUploadCloud");
        assertTrue(send(app).startsWith("Uploaded."));
        app.tap("btnCancelUpload");
        return app;
    }

    private String send(AppDriver app) {
        app.tap("btnSendReport");
        // Allows up to 100,000 ms of app time for the work and the reply. The extra 100 ms run
        // lets the result text land after uploadInProgress clears.
        assertTrue(app.runUntil(100_000, () -> !app.activity.uploadInProgress));
        app.run(100);
        return text(app, "tvUploadResult");
    }

    private static String text(AppDriver app, String id) {
        return ((TextView) app.view(id)).getText().toString();
    }
}
