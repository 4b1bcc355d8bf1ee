/*
 * Runs one of several small jobs chosen by kind, reading its two inputs from slotA and slotB and
 * casting them to the types that kind expects. Kind 3 builds and submits a report, turns any
 * failure into an ApiErrorMessage, and posts a kind-4 task through runOnUiThread. Kind 4 turns
 * that ApiError into result text and a success flag on the activity, then updates the upload
 * dialog, the buttons or a toast. The other kinds run a job and then release, run the codec probe,
 * store a list or phase on MainActivity, run the startup ramp, close camera objects, or apply a
 * typeface. Exceptions from the probe, build, upload and ramp calls are caught as Failure values
 * and read back with Results.exceptionOrNull.
 */
package unnamed;

import android.content.Context;
import android.graphics.Typeface;
import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CameraDevice;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;
import java.util.NoSuchElementException;
import java.util.concurrent.CountDownLatch;

import org.alrevo.camerabench.MainActivity;
import org.alrevo.camerabench.R;

/**
 * The kind value decides the casts in run, so slotA and slotB must hold exactly the types its case
 * expects, or run throws ClassCastException. A kind outside 0 to 7 falls to the default typeface
 * case.
 */
public final class BackgroundTask implements Runnable {
    public final int kind;
    public final Object slotA;
    public final Object slotB;

    /**
     * The arguments come in the order slotA, kind, slotB, not kind first.
     */
    public BackgroundTask(Object slotA, int kind, Object slotB) {
        this.slotA = slotA;
        this.kind  = kind;
        this.slotB = slotB;
    }

    /**
     * Builds a kind-7 task that closes the session and camera held in st. It counts closeLatch
     * down only when no camera was open.
     */
    public BackgroundTask(CameraState st, MainActivity activity, CountDownLatch closeLatch) {
        this.kind  = 7;
        this.slotA = st;
        this.slotB = closeLatch;
    }

    @Override
    public void run() {
        switch (this.kind) {
            // The finally block calls release whether job returns or throws, and any exception
            // from job still propagates after the release.
            case 0: {
                Releaser releaser = (Releaser) this.slotA;
                Runnable job = (Runnable) this.slotB;
                try {
                    job.run();
                    return;
                } finally {
                    releaser.release();
                }
            }
            case 1: {
                Context applicationContext = (Context) this.slotA;
                MainActivityBridge bridge = (MainActivityBridge) this.slotB;
                Object probeResult;
                try {
                    CodecProbe.INSTANCE.runProbe(applicationContext, bridge);
                    // This value is never read afterwards. All that matters is whether
                    // exceptionOrNull finds an error in it.
                    probeResult = CameraReport.kindFour;
                } catch (Throwable th) {
                    probeResult = new Failure(th);
                }
                Throwable error = Results.exceptionOrNull(probeResult);
                // A ProbeAbortException posts the localized "backgrounded" status, and any other
                // error posts "Probe failed: " plus its message. A successful probe posts nothing.
                if (error != null) {
                    if (error instanceof ProbeAbortException) {
                        bridge.postStatus(applicationContext.getString(R.string.probe_backgrounded));
                        return;
                    } else {
                        bridge.postStatus("Probe failed: " + error.getMessage());
                        return;
                    }
                }
                return;
            }
            case 2: {
                ((MainActivity) this.slotA).pendingUploads = (ArrayList) this.slotB;
                return;
            }
            case 3: {
                MainActivity activity = (MainActivity) this.slotA;
                List list = (List) this.slotB;
                Object payload;
                // A payload that fails to build becomes ApiErrorMessage, with the exception message
                // or a fallback string when the message is null.
                try {
                    payload = DeviceCapabilityUtils.buildReportJson(activity, list);
                } catch (Throwable th) {
                    payload = new Failure(th);
                }
                Throwable buildError = Results.exceptionOrNull(payload);
                ApiError result;
                if (buildError == null) {
                    String text = (String) payload;
                    Object reply;
                    try {
                        reply = DeviceInfo.submitReport(activity, text, new PlugListener(activity, 1));
                    } catch (Throwable th) {
                        reply = new Failure(th);
                    }
                    Throwable uploadError = Results.exceptionOrNull(reply);
                    // An upload exception becomes ApiErrorMessage, carrying its message or, when that
                    // is null, its class name.
                    if (uploadError != null) {
                        String message = uploadError.getMessage();
                        String reason;
                        if (message != null) {
                            reason = message;
                        } else {
                            reason = uploadError.getClass().getSimpleName();
                        }
                        reply = new ApiErrorMessage(reason);
                    }
                    // Here reply is either submitReport's return value or the ApiErrorMessage
                    // built above, so submitReport must return an ApiError.
                    result = (ApiError) reply;
                } else {
                    String message = buildError.getMessage();
                    result = new ApiErrorMessage(message != null ? message : activity.getString(R.string.upload_build_failed));
                }
                // The result is handed to a kind-4 task on the UI thread, which shows it.
                activity.runOnUiThread(new BackgroundTask(activity, 4, result));
                return;
            }
            case 4: {
                MainActivity activity = (MainActivity) this.slotA;
                ApiError apiError = (ApiError) this.slotB;
                // The in-progress flag is cleared before any result handling, so
                // updateUploadButtons below sees the upload as finished.
                activity.uploadInProgress = false;
                boolean resultOk;
                CharSequence resultText;
                if (apiError instanceof UploadAccepted) {
                    UploadAccepted uploadSuccess = (UploadAccepted) apiError;
                    int remaining = uploadSuccess.remaining;
                    boolean duplicate = uploadSuccess.duplicate;
                    String okText = activity.getString(duplicate ? R.string.upload_already : R.string.upload_ok);
                    // A duplicate upload gets the duplicate note. Otherwise a non-negative
                    // remaining count gives the plural text; for example, 3 gives the plural for
                    // 3. A negative count gives an empty note.
                    String note = duplicate ? activity.getString(R.string.upload_duplicate_note) : remaining >= 0 ? activity.getResources().getQuantityString(R.plurals.upload_remaining, remaining, remaining) : "";
                    String linkText = activity.getString(R.string.upload_result_link);
                    String full = activity.getString(R.string.upload_result, okText, note, linkText);
                    SpannableString spannable = new SpannableString(full);

                    int colorOf = Colors.colorOf(activity, R.color.green);
                    String[] segments = new String[]{okText, linkText};
                    for (int i = 0; i < 2; i++) {
                        String segment = segments[i];
                        // Empty segments are skipped. Only the first occurrence of each one is
                        // coloured.
                        if (segment.length() != 0) {
                            int index = StringHelpers.indexOf((CharSequence) full, segment, 0, false);
                            if (index >= 0) {
                                spannable.setSpan(new ForegroundColorSpan(colorOf), index, index + segment.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                            }
                        }
                    }
                    resultText = spannable;
                    resultOk = true;
                } else if (apiError instanceof RateLimited) {
                    RateLimited rateLimited = (RateLimited) apiError;
                    // The retry time is rounded up to whole hours: 1 s gives 1, 3600 s gives 1,
                    // 3601 s gives 2 and 0 gives 0.
                    int hours = (rateLimited.retryAfterSec + 3599) / 3600;
                    // The scope "ip" selects the network wording, and any other value selects the
                    // device wording. The scope must not be null, because equals is called on it.
                    String scopeText = activity.getString(rateLimited.scope.equals("ip") ? R.string.upload_scope_network : R.string.upload_scope_device);
                    resultText = activity.getString(R.string.upload_rate_limited, scopeText, hours);
                    resultOk = false;
                } else if (apiError instanceof ApiErrorStatus) {
                    ApiErrorStatus uploadRejected = (ApiErrorStatus) apiError;
                    resultText = activity.getString(R.string.upload_rejected, uploadRejected.status, uploadRejected.reason);
                    resultOk = false;
                } else if (apiError instanceof ApiErrorMessage) {
                    ApiErrorMessage uploadFailed = (ApiErrorMessage) apiError;
                    resultText = activity.getString(R.string.upload_failed, uploadFailed.message);
                    resultOk = false;
                } else {
                    // Only the four ApiError subtypes handled above are accepted. Any other
                    // subtype throws.
                    throw new IllegalStateFail();
                }

                activity.uploadResultText = resultText;
                activity.uploadSucceeded = resultOk;
                // Only the first line of the message is logged and toasted.
                LineIterator lines = new LineIterator(resultText);
                if (!lines.hasNext()) {
                    throw new NoSuchElementException("Sequence is empty.");
                }
                Log.i("Upload", "result: " + (resultOk ? "OK" : "FAIL") + " — " + lines.next());
                UploadDialog uploadDialog = activity.uploadDialog;
                if (uploadDialog != null) {
                    uploadDialog.showResult(resultText, resultOk);
                }
                // The button state is refreshed only after uploadInProgress, uploadResultText and
                // uploadSucceeded are all set.
                activity.updateUploadButtons();
                // A toast is shown only when no upload dialog exists.
                if (activity.uploadDialog == null) {
                    LineIterator toastLines = new LineIterator(resultText);
                    if (!toastLines.hasNext()) {
                        throw new NoSuchElementException("Sequence is empty.");
                    }
                    Toast.makeText(activity, (CharSequence) toastLines.next(), Toast.LENGTH_LONG).show();
                    return;
                }
                return;
            }
            case 5: {
                MainActivity activity3 = (MainActivity) this.slotA;
                // The phase is always stored. It is forwarded to the dialog only while an upload
                // is in progress and a dialog exists.
                activity3.benchPhase = (SendPhase) this.slotB;
                if (activity3.uploadInProgress) {
                    UploadDialog plan = activity3.uploadDialog;
                    if (plan != null) {
                        plan.showPhase(activity3.benchPhase);
                        return;
                    }
                    return;
                }
                return;
            }
            case 6: {
                MainActivity activity = (MainActivity) this.slotA;
                RearLens ref = (RearLens) this.slotB;
                try {
                    Thread.sleep(500L);
                } catch (InterruptedException e) {
                    // An interrupt during the wait is rethrown unchecked, which skips the ramp and
                    // the posted UI task.
                    throw sneakyThrow(e);
                }
                Object benchResult;
                try {
                    benchResult = DeviceInfo.runStartupRamp(activity, activity.cameraManager(), ref);
                } catch (Throwable th) {
                    Failure failure = new Failure(th);
                    benchResult = failure;
                }
                Throwable error = Results.exceptionOrNull(benchResult);
                if (error != null) {
                    // A failed measurement is only logged as a warning. The UI task below is still
                    // posted either way.
                    Log.w("StartupRamp", "measure failed: " + error.getMessage());
                }
                activity.runOnUiThread(new CameraBenchTask(activity, 1));
                return;
            }
            case 7: {
                CameraState state = (CameraState) this.slotA;
                CountDownLatch closeLatch = (CountDownLatch) this.slotB;
                // This is captured before state.camera is cleared below, which is why the latch
                // decision uses the local value.
                boolean cameraOpen = state.camera != null;
                // Closing is best-effort; failures are ignored.
                try {
                    CameraCaptureSession session = state.session;
                    if (session != null) {
                        session.close();
                    }
                } catch (Throwable t) {
                }
                // The field is cleared even when close threw, so the session is never kept after
                // this task runs.
                state.session = null;
                try {
                    CameraDevice device = state.camera;
                    if (device != null) {
                        device.close();
                    }
                } catch (Throwable th2) {
                }
                state.camera = null;
                // With an open camera the latch is released elsewhere.
                if (!cameraOpen) {
                    closeLatch.countDown();
                    return;
                }
                return;
            }
            default: {
                ((TypefaceApplier) this.slotA).applyTypeface((Typeface) this.slotB);
                return;
            }
        }
    }

    /** Rethrows a checked exception without declaring it. */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased, so the original checked exception is thrown unchanged. The
        // RuntimeException return type only lets callers write throw sneakyThrow(e); the method
        // never returns.
        throw (T) thrown;
    }
}
