/*
 * Saves one benchmark RunResult into a JSON map stored in thermal_benchmark.json in the app's
 * files directory. It then posts an ErrorDialogTask to the UI thread with the result and the
 * stored options. Both constructors set the same four fields and differ only in argument order.
 */
package unnamed;

import android.util.Log;

import java.io.File;

import org.json.JSONObject;
import org.alrevo.camerabench.MainActivity;

public final class ThermalStore {
    public final MainActivity activity;
    public final RearLens config;
    public final ThermalCodec listener;
    public final boolean flag;

    public ThermalStore(MainActivity mainActivity, ThermalCodec cameraOption, RearLens cameraRef, boolean flag) {
        this.activity = mainActivity;
        this.listener = cameraOption;
        this.config = cameraRef;
        this.flag = flag;
    }

    public ThermalStore(MainActivity mainActivity, boolean flag, RearLens cameraRef, ThermalCodec cameraOption) {
        this.activity = mainActivity;
        this.flag = flag;
        this.config = cameraRef;
        this.listener = cameraOption;
    }

    public void saveResult(RunResult runResult) {
        Object result;
        MainActivity mainActivity = this.activity;
        // Starts from the stored report, or from an empty object when none loads, so results
        // stored under other keys are kept.
        JSONObject jSONObject = DeviceInfo.loadThermalReport(mainActivity);
        if (jSONObject == null) {
            jSONObject = new JSONObject();
        }
        // The cached BenchHistory values are dropped before the write, even if the write then
        // fails.
        BenchHistory.cachedCodecs = null;
        BenchHistory.cacheStamp = null;
        try {
            // The key is codec@WIDTHxHEIGHT; for example, width 1920 and height 1080 end in
            // "@1920x1080". A run with the same key replaces the old entry.
            jSONObject.put(runResult.codec + "@" + runResult.width + "x" + runResult.height, runResult.toJson());
            File file = new File(mainActivity.getFilesDir(), "thermal_benchmark.json");
            String jSONObject2 = jSONObject.toString();
            jSONObject2.getClass();
            DeviceCapabilityUtils.writeFileText(file, jSONObject2);
            result = CameraReport.kindFour;
        } catch (Throwable th) {
            result = new Failure(th);
        }
        Throwable error = Results.exceptionOrNull(result);
        if (error != null) {
            // Save errors are only logged; the dialog task below is posted in every case.
            Log.w("ThermalBenchmarkStore", "save failed", error);
        }
        mainActivity.runOnUiThread(new ErrorDialogTask(mainActivity, runResult, this.flag, this.config, this.listener));
    }
}
