/*
 * Dispatches a button click to one of many actions, chosen by the integer action fixed at
 * construction. The actions include sharing or copying a report built from the activity's pending
 * uploads, opening dialogs by fragment tag, requesting the camera permission, and gating or
 * starting thermal benchmarks. They also cover confirming a codec probe and starting an upload on
 * a new thread. Every branch reads or writes state on the shared MainActivity, such as
 * pendingUploads, thermalRunning, codecProbeRunning and the upload flags, so the effect of a click
 * depends on what the activity holds at that moment.
 */
package unnamed;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

import org.alrevo.camerabench.MainActivity;
import org.alrevo.camerabench.R;

/**
 * The same class serves every button, so the action code, not the clicked view, decides what
 * happens.
 */
public final class ActionClickListener implements View.OnClickListener {
    /**
     * Selects the branch in onClick; any value without its own case, such as 14, runs the default
     * branch, which starts an upload.
     */
    public final int action;
    public final MainActivity activity;

    public ActionClickListener(MainActivity activity, int action) {
        this.action  = action;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        switch (this.action) {
            case 0: {
                var activity = this.activity;
                if (activity == null)
                    break;
                // A null list makes this click do nothing; the default branch treats the same null
                // as diagnostics still running.
                ArrayList pendingLogs = activity.pendingUploads;
                if (pendingLogs == null)
                    break;
                String reportText = CameraReport.buildReportText(pendingLogs);

                // Builds a plain-text ACTION_SEND intent and wraps it in a chooser, so the user
                // picks the target app on each share.
                Intent intent = new Intent("android.intent.action.SEND");
                intent.setType("text/plain");
                intent.putExtra("android.intent.extra.SUBJECT", activity.getString(R.string.share_subject));
                intent.putExtra("android.intent.extra.TEXT", reportText);
                activity.startActivity(Intent.createChooser(intent, activity.getString(R.string.share_chooser)));
                break;
            }
            case 1: {
                var activity = this.activity;
                if (activity == null)
                    break;
                ArrayList pendingLogs = activity.pendingUploads;
                if (pendingLogs == null)
                    break;
                String reportText = CameraReport.buildReportText(pendingLogs);

                // The clip gets the app name as its label and the same report text that case 0
                // shares.
                Object clipboardManager = activity.getSystemService(Context.CLIPBOARD_SERVICE);
                // getClass throws NullPointerException if the service lookup returned null, before
                // the cast is tried.
                clipboardManager.getClass();
                ((ClipboardManager) clipboardManager).setPrimaryClip(
                        ClipData.newPlainText(activity.getString(R.string.app_name), reportText));
                Toast.makeText(activity, activity.getString(R.string.report_copied), Toast.LENGTH_SHORT).show();
                break;
            }
            case 6: {
                var activity = this.activity;
                ConcurrentHashMap map = MainActivity.BIT_DEPTH_CACHE;
                // Looking the tag up first keeps a second tap from stacking another upload dialog
                // while one is already showing.
                if (activity.fragmentHost().findFragmentByTag("upload") == null)
                    new UploadDialog().show(activity.fragmentHost(), "upload");
                break;
            }
            case 7: {
                var activity = this.activity;
                ConcurrentHashMap map = MainActivity.BIT_DEPTH_CACHE;
                if (activity.fragmentHost().findFragmentByTag("links") == null)
                    new ReportFragment().show(activity.fragmentHost(), "links");
                break;
            }
            case 8: {
                var activity = this.activity;
                ConcurrentHashMap map = MainActivity.BIT_DEPTH_CACHE;
                if (activity.fragmentHost().findFragmentByTag("diagnostics") == null)
                    new DiagnosticsDialogFragment().show(activity.fragmentHost(), "diagnostics");
                break;
            }
            case 9: {
                var activity = this.activity;
                // The request is marked outstanding before the system dialog or the posted result
                // can run.
                activity.permissionRequestPending = true;
                String[] permissions = {"android.permission.CAMERA"};
                int denied = 0;
                HashSet set = new HashSet();
                // Below API 33 POST_NOTIFICATIONS is left out of the request
                for (int i = 0; i < 1; i++) {
                    String s = permissions[i];
                    // Empty entries are rejected with IllegalArgumentException before any request
                    // is made.
                    if (TextUtils.isEmpty(s)) {
                        throw new IllegalArgumentException("Permission request for permissions "
                                + Arrays.toString(permissions) + " must not contain null or empty values");
                    }
                    if (Build.VERSION.SDK_INT < 33 && TextUtils.equals(permissions[i], "android.permission.POST_NOTIFICATIONS")) {
                        set.add(i);
                    }
                }
                int deniedCount = set.size();
                // With nothing filtered out, pass is the very same array as permissions; otherwise
                // it is a new, shorter array filled below.
                String[] pass = (deniedCount > 0) ? new String[1 - deniedCount] : permissions;
                if (deniedCount <= 0 || deniedCount != 1) {
                    for (int i = 0; i < 1; i++) {
                        if (!set.contains(i)) {
                            pass[denied] = permissions[i];
                            denied++;
                        }
                    }
                    // From API 23 the runtime permission dialog is used with request code 100;
                    // older releases grant permissions at install, so a PermissionResultTask
                    // carrying pass is posted to the main looper instead.
                    if (Build.VERSION.SDK_INT >= 23) {
                        ActivityCompat.requestPermissions(activity, permissions, 100);
                    } else {
                        new Handler(Looper.getMainLooper()).post(new PermissionResultTask(pass, 1, activity));
                    }
                }
                break;
            }
            case 10: {
                var activity = this.activity;
                ConcurrentHashMap map = MainActivity.BIT_DEPTH_CACHE;
                // Holds the first reason the advanced test is refused; null means every check
                // passed.
                String advErr = null;
                if (!activity.hasWorkingHwEncoder()) {
                    advErr = activity.getString(R.string.advanced_locked_toast);
                } else {
                    Object battRet;
                    try {
                        // Registering a null receiver for the sticky BATTERY_CHANGED broadcast
                        // returns the last battery intent without subscribing; any throw is
                        // wrapped in Failure and then treated as no intent.
                        battRet = activity.registerReceiver(null, new IntentFilter("android.intent.action.BATTERY_CHANGED"));
                    } catch (Throwable t) {
                        battRet = new Failure(t);
                    }
                    Intent bi = (Intent) (battRet instanceof Failure ? null : battRet);
                    // A missing intent or a plugged extra of 0 counts as unplugged, which refuses
                    // the test.
                    if (bi == null || bi.getIntExtra("plugged", 0) == 0) {
                        advErr = activity.getString(R.string.advanced_unplugged_toast);
                    } else {
                        Integer level = Colors.batteryPercent(activity);
                        // An unknown level counts as 100 and passes; a level of 24 is refused
                        // while 25 is allowed, and 25 is also the number put into the toast text.
                        if ((level != null ? (int)level : 100) < 25) {
                            advErr = activity.getString(R.string.advanced_lowbattery_toast, 25);
                        }
                    }
                }
                if (advErr != null) {
                    Toast.makeText(activity, advErr, Toast.LENGTH_SHORT).show();
                } else if (activity.hasWorkingHwEncoder()) {
                    new ThermalDialogFragment().show(activity.fragmentHost(), "thermal");
                }
                break;
            }
            case 11: {
                var activity = this.activity;
                ConcurrentHashMap map = MainActivity.BIT_DEPTH_CACHE;
                if (activity.fragmentHost().findFragmentByTag("about") == null)
                    new AboutFragment().show(activity.fragmentHost(), "about");
                break;
            }
            case 13: {
                var activity = this.activity;
                if (activity == null)
                    break;
                // Queue of codec names that the activity holds for the thermal bench.
                ArrayDeque queuedLenses = activity.pendingCodecs;
                // While a thermal bench runs the click does nothing, so the queue is not touched.
                if (activity.thermalRunning)
                    break;
                List options = activity.thermalCodecs();
                if (options.isEmpty())
                    break;
                // The queue is emptied, then refilled with the codec names from
                // CollectionUtils.rest(options), while the codec from
                // CollectionUtils.first(options) is started right away.
                queuedLenses.clear();
                Iterator iterator = CollectionUtils.rest(options).iterator();
                while (iterator.hasNext()) {
                    queuedLenses.addLast(((ThermalCodec) iterator.next()).codecName);
                }
                ThermalCodec first = (ThermalCodec) CollectionUtils.first(options);
                activity.startThermalBench(first.codecName);
                break;
            }
            case 12: 
                // Opens the same upload dialog as case 6, but only when the activity is non-null.
                if (activity != null && activity.fragmentHost().findFragmentByTag("upload") == null) {
                    new UploadDialog().show(activity.fragmentHost(), "upload");
                }
                break;
            case 2: 
                // Cases 2 and 3 open the same project page; case 4 copies that same address
                // instead.
                if (activity != null) activity.openUrl("https://developer.example/indie/CameraBench/");
                break;
            case 3: 
                if (activity != null) activity.openUrl("https://developer.example/indie/CameraBench/");
                break;
            case 4: 
                if (activity != null) activity.copyToClipboard("https://developer.example/indie/CameraBench/");
                break;
            case 5: 
                // A probe already running makes the click do nothing, and a running thermal bench
                // refuses it with a toast.
                if (!activity.codecProbeRunning) {
                    if (activity.thermalRunning) {
                        Toast.makeText(activity, activity.getString(R.string.soak_owns_cameras), Toast.LENGTH_SHORT).show();
                    } else {
                        // The probe starts only from the dialog's positive button, through a
                        // CooldownClickListener that wraps this ThreadProvider.
                        ThreadProvider startProbeInner = new ThreadProvider(activity, 1);
                        AlertDialogBuilder builder = new AlertDialogBuilder(activity);
                        AlertParams p = builder.params;
                        p.title = p.context.getText(R.string.probe_confirm_title);
                        // From Android 11 (API 30, code name R) the note resource ending in _ram
                        // is shown; earlier releases get the plain note.
                        int noteRes = !(Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.R) ? R.string.probe_confirm_note : R.string.probe_confirm_note_ram;
                        p.message = p.context.getText(noteRes);
                        CooldownClickListener listener = new CooldownClickListener(2, startProbeInner);
                        p.positiveButtonText = p.context.getText(R.string.probe_confirm_go);
                        p.positiveButtonListener = listener;
                        p.negativeButtonText = p.context.getText(android.R.string.cancel);
                        p.negativeButtonListener = null;
                        builder.create().show();
                    }
                }
                break;
            default: {
                var activity = this.activity;
                // uploadInProgress keeps a second tap from starting another upload thread while
                // one runs.
                if (activity != null && !activity.uploadInProgress) {
                    ArrayList logs = activity.pendingUploads;
                    if (logs == null) {
                        Toast.makeText(activity, activity.getString(R.string.diagnostics_still_running), Toast.LENGTH_SHORT).show();
                    } else {
                        // Result fields are reset and the phase set to PREPARING before the thread
                        // starts, so the dialog shows progress from a clean state.
                        activity.uploadInProgress = true;
                        activity.uploadResultText = null;
                        activity.uploadSucceeded = false;
                        activity.benchPhase = SendPhase.PREPARING;
                        // uploadDialog is read again before each call, and either call is skipped
                        // when no dialog is attached.
                        UploadDialog dialog = activity.uploadDialog;
                        if (dialog != null) dialog.showProgress();
                        UploadDialog dialog2 = activity.uploadDialog;
                        if (dialog2 != null) dialog2.showPhase(activity.benchPhase);
                        // The upload runs on a fresh thread, off the main thread, and gets the
                        // same logs list that was checked above.
                        new Thread(new BackgroundTask(activity, 3, logs)).start();
                    }
                }
                break;
            }
        }
    }
}
