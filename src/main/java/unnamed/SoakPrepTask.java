/*
 * Background task that prepares and starts one thermal soak. It first waits, one by one, for each
 * camera session the activity holds to close, so the soak can open the camera itself. It then
 * builds a ThermalStore for this lens and codec and runs a BenchmarkRunner right here on this
 * thread. The runner gets the size bounds and the activity's cancelRequested so the run can be
 * stopped.
 */
package unnamed;

import org.alrevo.camerabench.MainActivity;

/**
 * Runs on the "ThermalBenchPrep" thread: waits for the preview sessions to close so the soak has
 * the camera, then runs one soak of codec on the lens, at most maxWidth×maxHeight.
 */
public final class SoakPrepTask implements Runnable {
    public final MainActivity activity;
    public final boolean capped;
    public final RearLens target;
    public final ThermalCodec codec;
    public final int maxWidth;
    public final int maxHeight;

    public SoakPrepTask(MainActivity activity, boolean capped, RearLens target, ThermalCodec codec, int maxWidth, int maxHeight) {
        this.activity = activity;
        this.capped = capped;
        this.target = target;
        this.codec = codec;
        this.maxWidth = maxWidth;
        this.maxHeight = maxHeight;
    }

    @Override
    public void run() {
        // The ids are copied to an array first, so the loop does not walk the live key set while
        // it waits.
        for (Object cameraId : activity.cameraSessions.keySet().toArray()) {
            MainActivity.awaitSessionClosed(activity, (String) cameraId);
        }
        ThermalStore store = new ThermalStore(activity, capped, target, codec);
        new BenchmarkRunner(activity, target, codec, maxWidth, maxHeight, true, store, activity.cancelRequested).run();
    }
}
