/*
 * A Runnable posted once per finished soak; which constructor built it shows whether a RunResult
 * exists. run() checks for cancellation, then decides whether to retry capped at 4K through
 * MainActivity.fallbackTo4k. Otherwise it hands a one-line summary to MainActivity.onSoakFinished.
 */
package unnamed;

import android.util.Size;

import java.util.Locale;

import org.alrevo.camerabench.MainActivity;

/**
 * Ends one soak on the UI thread. An uncapped soak above 4K that failed, dropped frames or errored
 * restarts capped at 3840×2160; otherwise the bench goes on to the next queued codec or finishes
 * with the soak's message.
 */
public final class ErrorDialogTask implements Runnable {
    public final MainActivity activity;
    public final RunResult result;
    public final String message;
    public final boolean capped;
    public final RearLens camera;
    public final ThermalCodec codec;

    /** A soak that recorded nothing. */
    public ErrorDialogTask(boolean capped, MainActivity activity, RearLens camera, ThermalCodec codec, String message) {
        this.activity = activity;
        this.result = null;
        this.message = message;
        this.capped = capped;
        this.camera = camera;
        this.codec = codec;
    }

    /** A soak whose result was saved. */
    public ErrorDialogTask(MainActivity activity, RunResult result, boolean capped, RearLens camera, ThermalCodec codec) {
        this.activity = activity;
        this.result = result;
        this.message = null;
        this.capped = capped;
        this.camera = camera;
        this.codec = codec;
    }

    @Override
    public void run() {
        // A cancelled bench only resets thermal state, with no retry and no summary.
        if (activity.cancelRequested.get()) {
            activity.resetThermalState();
            return;
        }
        long pixels;
        boolean failed;
        // Without a result, the attempted size is picked again from the camera; if no pick comes
        // back, it counts as 0 pixels, so no retry follows.
        if (result == null) {
            VideoProfile pick = SoakRecorder.pickRecordingConfig(activity, camera);
            Size size = pick == null ? null : pick.resolution;
            // Width times height is computed in long; for example, 7680×4320 gives 33,177,600
            // pixels.
            pixels = size == null ? 0L : (long) size.getWidth() * size.getHeight();
            failed = true;
        } else {
            pixels = (long) result.width * result.height;
            // A saved result counts as failed only when it stopped for dropped frames or an error.
            failed = result.stopReason == BenchmarkStatus.DROPPED_FRAMES || result.stopReason == BenchmarkStatus.ERROR;
        }
        // The limit is 8,294,400 pixels and the test is strictly greater, so 3840×2160 itself
        // never retries, and a capped run never retries again.
        if (!capped && failed && pixels > 3840L * 2160L) {
            MainActivity.fallbackTo4k(activity, camera, codec);
            return;
        }
        String text;
        if (result == null) {
            text = codec.codecName + ": " + message;
        } else {
            // Whole seconds: for example, 125000 ms becomes 125 s, printed as 2:05 min.
            long s = result.elapsedMs / 1000L;
            text = String.format(Locale.US, "%s %d\u00d7%d: %d:%02d min, %s", result.codec, result.width, result.height,
                    s / 60, s % 60, result.stopReason.note());
        }
        MainActivity.onSoakFinished(activity, text);
    }
}
