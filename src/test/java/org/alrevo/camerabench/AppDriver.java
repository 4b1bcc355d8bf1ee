/*
 * Test helper that owns one launched MainActivity under Robolectric and acts on it through its UI.
 * Views are found by resource id name or visible text across the activity and every shown dialog,
 * and a tap requires the view to be shown and enabled. Each action is followed by letting the main
 * looper and background threads run. Each permission request is answered only once, and the first
 * driver in a new test application clears the app's static caches. probed seeds stored codec
 * results without running a probe.
 */
package org.alrevo.camerabench;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

/** Drives MainActivity as a user does: launch, taps by view id name, permission answers, time passing. */
public final class AppDriver {
    public final ActivityController<MainActivity> controller;
    public final MainActivity activity;
    /** App time to wait for background work (camera frames, collections, HTTP): generous for a slow, loaded machine. */
    public static final long WAIT = 60_000;
    /**
     * The Application of the last run that cleared caches; a different instance marks a new test.
     */
    private static android.app.Application process;
    /**
     * The last request answered, so that the same request is never answered twice.
     */
    private ShadowActivity.PermissionsRequest answered;

    /** Launches MainActivity; the first launch of a test is a fresh process, later ones reuse it. */
    public AppDriver() {
        // Robolectric creates a new Application for each test, so a changed instance means the
        // statics may still hold a previous test's data.
        if (process != org.robolectric.RuntimeEnvironment.getApplication()) {
            process = org.robolectric.RuntimeEnvironment.getApplication();
            freshProcess();
        }
        // setup() drives create, start, resume and visible, so the UI exists by the time the
        // constructor returns.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        // Half a second of app time lets start-up work that was posted run before the first
        // assertion.
        run(500);
    }

    /** Robolectric keeps app statics across tests in one JVM: empties the app's process-wide caches. */
    public static void freshProcess() {
        unnamed.CodecProbe.cachedResults = null;
        unnamed.CodecProbe.encoderCache.clear();
        unnamed.CameraLensPlanner.cache = null;
        unnamed.LensProbeCompat.lensCache = null;
        unnamed.BenchHistory.cachedCodecs = null;
        unnamed.BenchHistory.cacheStamp = null;
        MainActivity.BIT_DEPTH_CACHE.clear();
    }

    /** Stores passing HEVC (at w×h) and AVC probe results for the primary rear lens ("Main", physical 2), as CodecProbe does. */
    public static void probed(int hevcWidth, int hevcHeight) {
        try {
            org.json.JSONArray results = new org.json.JSONArray()
                    .put(new unnamed.EncoderProbeResult("video/hevc", 1, "HEVC", 80_000_000, hevcWidth, hevcHeight, 30, true,
                            1, "2", "Main", false, null, 1, null, new ArrayList(), new ArrayList()).toJson())
                    .put(new unnamed.EncoderProbeResult("video/avc", 8, "AVC", 40_000_000, 1920, 1080, 60, true, 1, "2",
                            "Main", false, null, 1, null, new ArrayList(), new ArrayList()).toJson());
            // commit() writes synchronously, so the values are stored, under the current
            // Build.FINGERPRINT, before the method returns.
            org.robolectric.RuntimeEnvironment.getApplication().getSharedPreferences("codec_probe", Context.MODE_PRIVATE).edit()
                    .putString("fingerprint", android.os.Build.FINGERPRINT).putString("results_v5", results.toString()).commit();
        } catch (org.json.JSONException e) {
            // A JSON failure fails the test at once.
            throw new AssertionError(e);
        }
    }

    /** Lets the app's main looper and its background threads run for about ms of app time. */
    public void run(long ms) {
        // Works in 20 ms steps: the main looper's clock moves forward while a short real sleep
        // lets background threads run; run(500) takes 25 steps and about 50 ms of real time.
        for (long t = 0; t < ms; t += 20) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            try {
                Thread.sleep(2);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        // A final idle runs whatever the last background work posted for the current time.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs until cond holds or ms of app time pass; returns cond's last value. */
    public boolean runUntil(long ms, java.util.function.BooleanSupplier cond) {
        // Checks cond between 100 ms slices, so it can run up to 100 ms of app time past the
        // moment cond becomes true; if cond already holds, no time passes.
        for (long t = 0; t < ms && !cond.getAsBoolean(); t += 100) run(100);
        return cond.getAsBoolean();
    }

    /** The windows shown: the activity's, then each showing dialog's. */
    public List<View> windows() {
        // Index 0 is always the activity and later entries are dialogs, so lookups scan from the
        // end to reach the topmost window first.
        List<View> roots = new ArrayList<>();
        roots.add(activity.getWindow().getDecorView());
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            // Only dialogs that are still showing count.
            if (d.isShowing()) roots.add(d.getWindow().getDecorView());
        }
        return roots;
    }

    /** The shown view with this id name, in the topmost window that has it. */
    public View view(String idName) {
        int id = activity.getResources().getIdentifier(idName, "id", activity.getPackageName());
        // Falls back to framework ids, such as button1 for a dialog's positive button, when the
        // app has no id of that name.
        if (id == 0) id = activity.getResources().getIdentifier(idName, "id", "android"); // dialog buttons: button1...
        List<View> roots = windows();
        // Topmost window first, so a dialog's view wins over an activity view with the same id.
        for (int i = roots.size() - 1; i >= 0; i--) {
            View v = roots.get(i).findViewById(id);
            if (v != null) return v;
        }
        // Also thrown for an unknown name, since id 0 finds nothing.
        throw new AssertionError("no view " + idName);
    }

    /** Taps the view, then lets the app run; a permission request is answered (grant unless told). */
    public void tap(String idName) {
        tap(idName, true);
    }

    public void tap(String idName, boolean grant) {
        tap(view(idName), idName, grant);
    }

    /** Taps the first shown, enabled view whose text is label, in the topmost window that shows one. */
    public void tapText(String label) {
        List<View> roots = windows();
        for (int i = roots.size() - 1; i >= 0; i--) {
            View v = withText(roots.get(i), label);
            if (v != null) {
                tap(v, label, true);
                return;
            }
        }
        throw new AssertionError("no shown, enabled view with text " + label);
    }

    private static View withText(View v, String label) {
        // A hidden view hides its whole subtree, so the search stops there.
        if (!v.isShown()) return null;
        // Needs an exact, case-sensitive match on the whole text.
        if (v instanceof TextView && v.isEnabled() && label.equals(String.valueOf(((TextView) v).getText()))) return v;
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                View found = withText(g.getChildAt(i), label);
                if (found != null) return found;
            }
        }
        return null;
    }

    private void tap(View v, String name, boolean grant) {
        // A user can tap only what is shown and enabled.
        if (!v.isShown() || !v.isEnabled()) throw new AssertionError(name + " is not shown or not enabled");
        // performClick returns false when no listener ran, which means the tap would have done
        // nothing.
        if (!v.performClick()) throw new AssertionError(name + " has no click handler");
        // 300 ms lets the click's posted work run and any permission request be made before it is
        // answered.
        run(300);
        answerPermissions(grant);
    }

    /** Answers a pending permission request as the system dialog does: pause, answer, resume. */
    public void answerPermissions(boolean grant) {
        ShadowActivity sa = shadowOf((Activity) activity);
        ShadowActivity.PermissionsRequest req = sa.getLastRequestedPermission();
        // The shadow keeps the last request after it has been answered, so the identity check
        // stops a later tap from answering it again.
        if (req == null || req == answered) return;
        answered = req;
        // The app sees the same pause, result, resume order that a real permission dialog
        // produces.
        controller.pause();
        int[] results = new int[req.requestedPermissions.length];
        for (int i = 0; i < results.length; i++) {
            results[i] = grant ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED;
            // Granting also updates the application's permission state, so later permission checks
            // agree with the result.
            if (grant) shadowOf(activity.getApplication()).grantPermissions(req.requestedPermissions[i]);
        }
        activity.onRequestPermissionsResult(req.requestCode, req.requestedPermissions, results);
        controller.resume();
        run(500);
    }

    /**
     * Turns the screen as a phone does: the display rotates, then the activity gets the configuration change
     * (in onConfigurationChanged, since the manifest declares configChanges); then the app runs a second.
     */
    public void rotate() {
        // Anything other than landscape, including an undefined orientation, counts as portrait
        // and turns to landscape.
        boolean portrait = activity.getResources().getConfiguration().orientation
                != android.content.res.Configuration.ORIENTATION_LANDSCAPE;
        // The + prefix adds to the current qualifiers, so only the orientation changes.
        org.robolectric.RuntimeEnvironment.setQualifiers(portrait ? "+land" : "+port");
        // The display rotation follows: 90 degrees for landscape, 0 for portrait.
        shadowOf(org.robolectric.shadows.ShadowDisplay.getDefaultDisplay())
                .setRotation(portrait ? android.view.Surface.ROTATION_90 : android.view.Surface.ROTATION_0);
        controller.configurationChange();
        run(1000);
    }

    /** The visible texts of every window, one window a block. */
    public String texts() {
        StringBuilder sb = new StringBuilder();
        for (View root : windows()) {
            // Blocks are labelled by window kind, in the order windows() returns them.
            sb.append(root == activity.getWindow().getDecorView() ? "[activity]\n" : "[dialog]\n");
            collect(root, sb);
        }
        return sb.toString();
    }

    private static void collect(View v, StringBuilder sb) {
        // Hidden views and their children are left out.
        if (!v.isShown()) return;
        if (v instanceof TextView) {
            CharSequence t = ((TextView) v).getText();
            // Empty texts are skipped; every text is indented by two spaces.
            if (t != null && t.length() > 0) sb.append("  ").append(t).append('\n');
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) collect(g.getChildAt(i), sb);
        }
    }

    /** Saves the screen (activity with its dialogs on top) as a PNG. */
    public void png(File file) throws Exception {
        View decor = activity.getWindow().getDecorView();
        // At least 1x1, because createBitmap rejects a zero size before the first layout.
        int w = Math.max(decor.getWidth(), 1), h = Math.max(decor.getHeight(), 1);
        Bitmap bmp = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(bmp);
        c.drawColor(Color.BLACK);
        for (View root : windows()) {
            c.save();
            // Smaller windows are centred: a 900x600 dialog on a 1080x1920 decor is drawn at
            // 90,660, while a window larger than the decor is drawn from the origin.
            c.translate(Math.max(0, (w - root.getWidth()) / 2f), Math.max(0, (h - root.getHeight()) / 2f));
            root.draw(c);
            c.restore();
        }
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality value of 100 has no effect.
            bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
