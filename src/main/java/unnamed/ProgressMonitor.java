/*
 * Called once per encoded window. It appends a ProbeSample to successes, decides whether the run
 * must stop, and posts a progress update to the UI thread. The return value is the continue flag.
 * On cancel it is false, with stopped set. When a limit trips it is also false, with the reason
 * left in outcome for the caller.
 */
package unnamed;

import android.content.Context;

import java.util.ArrayList;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicBoolean;

import org.alrevo.camerabench.MainActivity;

/**
 * The soak's per-window callback: records the window as a trial, shows progress and a chart
 * sample, and stops the run on cancel (stopped), more than 3 dropped fps after warm-up, a battery
 * above 45 °C or at/below 10 %, or a CRITICAL thermal status (outcome).
 */
public final class ProgressMonitor implements UnaryCallback {
    public final Context context;
    public final ArrayList successes;
    public final RearLens camera;
    public final ThermalStore store;
    public final AtomicBoolean cancelled;
    public final BooleanHolder stopped;
    public final Holder outcome;
    public final long startNanos;

    public ProgressMonitor(Context context, ArrayList successes, RearLens camera, ThermalStore store, AtomicBoolean cancelled,
                           BooleanHolder stopped, Holder outcome, long startNanos) {
        this.context = context;
        this.successes = successes;
        this.camera = camera;
        this.store = store;
        this.cancelled = cancelled;
        this.stopped = stopped;
        this.outcome = outcome;
        this.startNanos = startNanos;
    }

    @Override
    public Object invoke(Object arg) {
        FrameInfo w = (FrameInfo) arg;
        if (cancelled.get()) {
            stopped.value = true;
            // A cancelled run records no sample for this window and leaves outcome unchanged.
            return Boolean.FALSE;
        }
        int status = ThermalStatus.currentStatus(context);
        Double temp = CooldownMonitor.batteryTemp(context);
        double seconds = w.windowMs / 1000.0;
        double achieved = w.weight / seconds;
        // Expected frames minus encoded frames, floored at 0: at fps 30 over 2000 ms with w.weight
        // 56, round(60) - 56 gives 4 dropped, which is 2 per second and under the limit of 3.
        int dropped = Math.max(0, (int) Math.round(w.fps * seconds) - w.weight);
        // The window is recorded before the stop checks, so the window that triggers a stop is
        // kept as the last trial.
        successes.add(new ProbeSample(camera.label, w.level, w.width, w.height, w.fps, w.weight, w.windowMs, achieved, dropped,
                w.bitrateBps, w.bytes, (System.nanoTime() - startNanos) / 1000000L, w.warmup, status, temp));
        BenchmarkStatus stop = null;
        // Checks run in this order and the first hit wins; warm-up windows never stop on drops,
        // and the battery level is read only once the other checks pass.
        if (!w.warmup && dropped / seconds > 3.0) {
            stop = BenchmarkStatus.DROPPED_FRAMES;
        } else if (temp != null && temp > 45.0) {
            stop = BenchmarkStatus.BATTERY_TEMP;
        } else if (status >= 4) {
            stop = BenchmarkStatus.THERMAL_STATUS;
        } else {
            Integer battery = Colors.batteryPercent(context);
            if (battery != null && battery <= 10) stop = BenchmarkStatus.LOW_BATTERY;
        }
        if (stop != null) {
            outcome.value = stop;
        }
        MainActivity activity = store.activity;
        String text = String.format(Locale.US, "%s %d\u00d7%d \u00b7 %d/%d \u00b7 %.1f fps \u00b7 %s", w.codec, w.width, w.height,
                w.level, activity.thermalTotal, achieved, temp == null ? "\u2014" : String.format(Locale.US, "%.1f\u00b0C", temp));
        activity.runOnUiThread(() -> {
            // A cancel already showed "cancelling"; its progress stays put.
            if (activity.cancelRequested.get()) return;
            // The total is clamped to at least 1 and the result to at most 100 percent; window
            // level 3 of 12 shows 25.
            activity.thermalProgress = Math.min(100, w.level * 100 / Math.max(1, activity.thermalTotal));
            activity.thermalStatusText = text;
            activity.thermalSamples.add(new SamplePoint(temp, status));
            ThermalDialogFragment sheet = activity.thermalSheet;
            if (sheet != null) {
                sheet.addSample(temp, status);
                sheet.showProgress(text, activity.thermalProgress);
            }
        });
        // true means the run should keep going.
        return stop == null;
    }
}
