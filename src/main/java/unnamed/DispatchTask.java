/*
 * Runnable that runs one of four jobs chosen by kind, casting its three arguments differently in
 * each case. Kind 0 installs a MediaCodec callback and then releases a latch. Kind 1 looks up the
 * emoji font provider and hands it an executor. Kind 2 deletes an uploaded report over HTTP, maps
 * the outcome to an UploadResult and posts a kind 3 task to the UI thread; the default branch
 * handles that task. Arguments of the wrong type for a kind make run throw ClassCastException.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.media.MediaCodec;
import android.util.Log;

import java.io.IOException;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ThreadPoolExecutor;

import org.json.JSONObject;
import org.alrevo.camerabench.MainActivity;

public final class DispatchTask implements Runnable {
    /**
     * Any value other than 0, 1 or 2 takes the default branch, which expects an UploadResult, a
     * MainActivity and a DeleteReportCallback.
     */
    public final int kind;
    public final Object arg0;
    public final Object arg1;
    public final Object arg2;

    public DispatchTask(Object arg0, Object arg1, Object arg2, int kind) {
        this.kind = kind;
        this.arg0 = arg0;
        this.arg1 = arg1;
        this.arg2 = arg2;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.kind) {
            case 0:
                MediaCodec mediaCodec = (MediaCodec) this.arg0;
                MediaCodec.Callback callback = (MediaCodec.Callback) this.arg1;
                CountDownLatch countDownLatch = (CountDownLatch) this.arg2;
                mediaCodec.setCallback(callback);
                // Counting down only after setCallback returns means a thread waiting on the latch
                // sees the callback already installed.
                countDownLatch.countDown();
                return;
            case 1:
                ActivityHolder activityHolder = (ActivityHolder) this.arg0;
                DeviceCapabilityUtils deviceCapabilityUtils = (DeviceCapabilityUtils) this.arg1;
                ThreadPoolExecutor threadPoolExecutor = (ThreadPoolExecutor) this.arg2;
                try {
                    // A null result falls through to the throw below, so both a missing provider
                    // and any exception end in the catch.
                    FontProviderResult findProvider = DeviceCapabilityUtils.createEmojiConfig((Context) activityHolder.context);
                    if (findProvider != null) {
                        Object obj = findProvider.callback;
                        FontProviderState fontProviderState = (FontProviderState) ((ResultCallback) obj);
                        // The executor is stored under the state's lock before onResult runs.
                        synchronized (fontProviderState.lock) {
                            fontProviderState.executor = threadPoolExecutor;
                        }
                        ((ResultCallback) obj).onResult(new ExecutorShutdownCallback(deviceCapabilityUtils, threadPoolExecutor));
                        return;
                    }
                    throw new RuntimeException("EmojiCompat font provider not available on this device.");
                } catch (Throwable th) {
                    // On failure the error goes to onFailure and the executor is shut down here;
                    // on success the ExecutorShutdownCallback is given the executor instead.
                    deviceCapabilityUtils.onFailure(th);
                    threadPoolExecutor.shutdown();
                    return;
                }
            case 2:
                MainActivity mainActivity = (MainActivity) this.arg0;
                String str = (String) this.arg1;
                DeleteReportCallback deleteReportCallback = (DeleteReportCallback) this.arg2;
                // Adding 3 skips the three characters of "/r/": for "x/r/abc", lastIndexOf gives 1
                // and the substring starts at 4, giving "abc". Without "/r/" an empty string is
                // passed on.
                int lastIndexOf = str.lastIndexOf("/r/", str.length() - 1);
                UploadResult uploadError = null;
                String substring = StringHelpers.substringBefore(StringHelpers.substringBefore(lastIndexOf == -1 ? "" : str.substring(lastIndexOf + 3, str.length()), '?'), '/');
                // An empty id becomes null, so one null check reports "no report id in URL"
                // without sending any request.
                String str2 = substring.length() == 0 ? null : substring;
                if (str2 == null) {
                    uploadError = new UploadError("no report id in URL");
                } else {
                    boolean z = false;
                    try {
                        // The request runs on this thread; an IOException from it becomes an
                        // UploadError in the catch below.
                        HttpResponse buildClient = DeviceInfo.deleteUpload(str2, DeviceInfo.getUploadToken(mainActivity));
                        int i = buildClient.statusCode;
                        Log.i("Upload", "delete: result: " + i);
                        // 403 maps to UploadForbidden, while 200 and 404 both count as success, so
                        // deleting a report that is already gone still clears the local state.
                        if (i == 403) {
                            uploadError = UploadForbidden.INSTANCE;
                        } else if (i == 200 || i == 404) {
                            // Success removes the stored last report URL and sets results_pending
                            // to true in the same preferences file, each written with apply().
                            SharedPreferences sharedPreferences = mainActivity.getSharedPreferences("camerabench_upload", Context.MODE_PRIVATE);
                            sharedPreferences.edit().remove("last_report_url").apply();
                            SharedPreferences sharedPreferences2 = mainActivity.getSharedPreferences("camerabench_upload", Context.MODE_PRIVATE);
                            sharedPreferences2.edit().putBoolean("results_pending", true).apply();
                            uploadError = UploadSuccess.INSTANCE;
                        } else {
                            Object errorField;
                            try {
                                // For any other status the body is parsed as JSON and its "error"
                                // string is used; a parse failure is wrapped in a Failure rather
                                // than thrown.
                                errorField = new JSONObject((String) buildClient.body).optString("error");
                            } catch (Throwable th2) {
                                errorField = new Failure(th2);
                            }
                            // z becomes true only when parsing succeeded, so an unparsable body
                            // gives a null message here.
                            if (!(errorField instanceof Failure)) {
                                z = true;
                            }
                            String str3 = (String) (z ? errorField : null);
                            if (str3 == null) {
                                str3 = "";
                            }
                            // An empty or missing error string falls back to StringHelpers.concat
                            // of "HTTP " and the status code.
                            if (str3.length() == 0) {
                                str3 = StringHelpers.concat("HTTP ", i);
                            }
                            uploadError = new UploadError(str3);
                        }
                    } catch (IOException e) {
                        Log.w("Upload", "delete failed", e);
                        String message = e.getMessage();
                        // A null exception message is replaced with "network error", so the
                        // UploadError always carries text.
                        if (message == null) {
                            message = "network error";
                        }
                        uploadError = new UploadError(message);
                    }
                }
                // Every path of kind 2 reaches this line with a non-null result, which goes to the
                // UI thread as a kind 3 task along with the same activity and callback.
                mainActivity.runOnUiThread(new DispatchTask(uploadError, mainActivity, deleteReportCallback, 3));
                return;
            default:
                UploadResult uploadResult = (UploadResult) this.arg0;
                MainActivity mainActivity2 = (MainActivity) this.arg1;
                DeleteReportCallback deleteReportCallback2 = (DeleteReportCallback) this.arg2;
                // Upload buttons are refreshed only on UploadSuccess, but every result, success or
                // not, is passed on to the callback.
                if (uploadResult instanceof UploadSuccess) {
                    ((MainActivity) mainActivity2).updateUploadButtons();
                }
                deleteReportCallback2.transform(uploadResult);
                return;
        }
    }
}
