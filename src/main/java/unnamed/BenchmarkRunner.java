/*
 * Runs one recording benchmark on whatever thread executes it. It starts a soak cycle through
 * SoakRecorder and lets a ProgressMonitor fill the shared successes list and holders. After
 * runSoakCycle returns, those shared values decide the outcome. The run either saves a probe
 * result through the ThermalStore or posts a stop or error task to the activity's UI thread.
 */
package unnamed;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

import org.alrevo.camerabench.MainActivity;

public final class BenchmarkRunner implements Runnable {
    public final Context context;
    public final RearLens settings;
    public final ThermalCodec state;
    public final int width;
    public final int height;
    public final boolean useFrontCamera;
    public final ThermalStore callback;
    public final AtomicBoolean cancelled;

    /**
     * Arguments are stored as passed; run hands the width, height and useFrontCamera values
     * unchanged to runSoakCycle.
     */
    public BenchmarkRunner(Context context, RearLens camera, ThermalCodec result, int duration, int minInterval, boolean hdr, ThermalStore callback, AtomicBoolean cancelled) {
        this.context = context;
        this.settings = camera;
        this.state = result;
        this.width = duration;
        this.height = minInterval;
        this.useFrontCamera = hdr;
        this.callback = callback;
        this.cancelled = cancelled;
    }

    @Override
    public final void run() {
        Context context = this.context;
        RearLens settings = this.settings;
        ThermalCodec fallback = this.state;
        int width = this.width;
        int height = this.height;
        boolean useFront = this.useFrontCamera;
        ThermalStore callback = this.callback;
        ThermalCodec cameraOption = callback.listener;
        RearLens cameraRef = callback.config;
        MainActivity activity = callback.activity;
        AtomicBoolean cancelled = this.cancelled;
        ArrayList successes = new ArrayList<>();
        // Wall-clock time stamps the saved result. The monotonic nanoTime value is the start point
        // given both to the monitor and to buildProbeResult.
        long timestamp = System.currentTimeMillis();
        long startBattery = System.nanoTime();
        Holder outcomeHolder = new Holder(0);
        // The outcome defaults to TIME_LIMIT and changes only through the monitor or the recorder
        // check below.
        outcomeHolder.value = BenchmarkStatus.TIME_LIMIT;
        BooleanHolder stoppedHolder = new BooleanHolder(0);
        Holder endBatteryHolder = new Holder(0);
        try {
            AtomicReference recorderHolder = new AtomicReference<>(null);
            BenchmarkStatus timeLimit = BenchmarkStatus.TIME_LIMIT;
            ProgressMonitor progressHandler = new ProgressMonitor(context, successes, settings, callback, cancelled, stoppedHolder, outcomeHolder, startBattery);
            String error = SoakRecorder.runSoakCycle(context, settings, fallback, width, height, useFront, recorderHolder, progressHandler);
            // A stop flagged by the monitor ends the run with the stop task and saves nothing.
            if (stoppedHolder.value) {
                activity.runOnUiThread(new CameraBenchTask(activity, 9));
                return;
            }
            // No error and no successes means recording never began, so an error dialog is shown
            // instead of saving an empty result.
            if (error == null && successes.isEmpty()) {
                activity.runOnUiThread(new ErrorDialogTask(callback.flag, activity, cameraRef, cameraOption, "recording failed to start"));
                return;
            }
            // The assignment copies the recorder reference into endBatteryHolder. A non-null
            // recorder while the outcome is still the TIME_LIMIT default turns the outcome into
            // ERROR.
            if ((endBatteryHolder.value = recorderHolder.get()) != null && outcomeHolder.value == timeLimit) {
                outcomeHolder.value = BenchmarkStatus.ERROR;
            }
            BenchmarkStatus finalOutcome = (BenchmarkStatus) outcomeHolder.value;
            // The soak cycle's error message takes precedence; without one, the fallback codec
            // name is stored as the text.
            String errorText = error != null ? error : fallback.codecName;
            callback.saveResult(LensProbeCompat.buildProbeResult(timestamp, successes, context, endBatteryHolder, startBattery, finalOutcome, errorText));
        } catch (Throwable recordingError) {
            Log.e("ThermalBenchmark", "benchmark failed", recordingError);
            // A failure after at least one success still saves the partial results, marked ERROR.
            // With no successes, the exception message, or a default when it is null, goes to an
            // error dialog on the UI thread.
            if (!successes.isEmpty()) {
                callback.saveResult(LensProbeCompat.buildProbeResult(timestamp, successes, context, endBatteryHolder, startBattery, BenchmarkStatus.ERROR, fallback.codecName));
            } else {
                String message = recordingError.getMessage();
                if (message == null) {
                    message = "benchmark failed";
                }
                activity.runOnUiThread(new ErrorDialogTask(callback.flag, activity, cameraRef, cameraOption, message));
            }
        }
    }
}
