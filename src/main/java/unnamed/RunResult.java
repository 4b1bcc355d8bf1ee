/*
 * Holds one benchmark run: its settings, a raw list of per-trial ProbeSample entries, the stop
 * reason, and the final thermal and battery readings. getDropRate summarises only the non-warmup
 * trials. toJson writes every trial, warmups included, into one JSONObject along with the
 * run-level fields and fixed limit constants. Thermal status codes become names through
 * ThermalStatus.statusNames with an UNKNOWN fallback, and null temperatures or a null stage become
 * JSON null.
 */
package unnamed;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class RunResult {
    public final long startedAtEpochMs;
    /**
     * Raw list; every element is cast to ProbeSample when read, so any other element type fails
     * with ClassCastException.
     */
    public final ArrayList trials;
    public final BenchmarkStatus stopReason;
    public final long elapsedMs;
    public final String codec;
    public final int width;
    public final int height;
    public final int targetFps;
    public final int finalThermalStatus;
    /**
     * May be null; toJson writes it as an explicit JSON null.
     */
    public final Double finalBatteryTempC;
    /**
     * May be null and is serialised the same way as the battery temperature.
     */
    public final String diedStage;

    public RunResult(long startedAtEpochMs, ArrayList trials, BenchmarkStatus stopReason, long elapsedMs, String codec, int width, int height, int targetFps, int finalThermalStatus, Double finalBatteryTempC, String diedStage) {
        this.startedAtEpochMs = startedAtEpochMs;
        this.trials = trials;
        this.stopReason = stopReason;
        this.elapsedMs = elapsedMs;
        this.codec = codec;
        this.width = width;
        this.height = height;
        this.targetFps = targetFps;
        this.finalThermalStatus = finalThermalStatus;
        this.finalBatteryTempC = finalBatteryTempC;
        this.diedStage = diedStage;
    }

    // Share of dropped frames among all frames of the non-warmup trials.
    public final double getDropRate() {
        // Warmup trials are filtered out once, so both sums below run over the same set of trials.
        ArrayList measuredTrials = new ArrayList();
        for (Object trial : this.trials) {
            if (!((ProbeSample) trial).warmup) {
                measuredTrials.add(trial);
            }
        }
        int droppedFrames = 0;
        for (Object trial : measuredTrials) {
            droppedFrames += ((ProbeSample) trial).droppedFrames;
        }
        int totalFrames = 0;
        for (Object trial : measuredTrials) {
            ProbeSample probeSample = (ProbeSample) trial;
            // The denominator adds dropped frames to encoded ones, so dropped frames are part of
            // the total.
            totalFrames += probeSample.encodedFrames + probeSample.droppedFrames;
        }
        // Example: measured trials totalling 280 encoded and 20 dropped frames give 20 / 300 ≈
        // 0.067. With no measured trials both sums are 0, and the guard returns 0.0 instead of the
        // NaN that 0.0 / 0 would produce.
        if (totalFrames > 0) {
            return (double) droppedFrames / totalFrames;
        }
        return 0.0;
    }

    public final JSONObject toJson() throws JSONException {
        String[] thermalStatusNames = ThermalStatus.statusNames;
        JSONArray trialsJson = new JSONArray();
        for (Object trial : this.trials) {
            ProbeSample probeSample = (ProbeSample) trial;
            // Every trial is written, warmups included, and achieved_fps is passed through
            // LensProbeCompat.roundToTenth.
            JSONObject trialJson = new JSONObject().put("lens", probeSample.lens).put("clip", probeSample.clip).put("width", probeSample.width).put("height", probeSample.height).put("target_fps", probeSample.targetFps).put("encoded_frames", probeSample.encodedFrames).put("duration_ms", probeSample.durationMs).put("achieved_fps", LensProbeCompat.roundToTenth(probeSample.achievedFps)).put("dropped_frames", probeSample.droppedFrames).put("bitrate_bps", probeSample.bitrateBps).put("encoded_bytes", probeSample.encodedBytes).put("elapsed_ms", probeSample.elapsedMs).put("warmup", probeSample.warmup);
            int thermalStatus = probeSample.thermalStatus;
            JSONObject withThermal = trialJson.put("thermal_status", thermalStatus);
            // A null from getOrNull becomes UNKNOWN, while the raw code is still written under
            // thermal_status.
            String thermalName = (String) ArrayUtils.getOrNull(thermalStatus, thermalStatusNames);
            if (thermalName == null) {
                thermalName = "UNKNOWN";
            }
            JSONObject withThermalName = withThermal.put("thermal_status_name", thermalName);
            Object batteryTemp = probeSample.batteryTempC;
            // org.json removes a key that is put with null, so JSONObject.NULL keeps
            // battery_temp_c present as an explicit null.
            if (batteryTemp == null) {
                batteryTemp = JSONObject.NULL;
            }
            withThermalName.put("battery_temp_c", batteryTemp);
            trialsJson.put(withThermalName);
        }
        // The clip length and the three limit values are written as constants; completed_full_run
        // is true only for the TIME_LIMIT stop reason.
        JSONObject result = new JSONObject().put("started_at_epoch_ms", this.startedAtEpochMs).put("target_fps", this.targetFps).put("clip_seconds", 10).put("codec", this.codec).put("width", this.width).put("height", this.height).put("stop_reason", this.stopReason.code).put("stop_reason_note", this.stopReason.note()).put("completed_full_run", this.stopReason == BenchmarkStatus.TIME_LIMIT).put("elapsed_ms", this.elapsedMs).put("dropped_fps_limit", 3.0d).put("battery_temp_limit_c", 45.0d).put("run_limit_ms", 600000L);
        int finalStatus = this.finalThermalStatus;
        // put returns the same JSONObject, so result, withFinalThermal and withBatteryTemp all
        // refer to one object.
        JSONObject withFinalThermal = result.put("final_thermal_status", finalStatus);
        String finalStatusName = (String) ArrayUtils.getOrNull(finalStatus, thermalStatusNames);
        if (finalStatusName == null) {
            finalStatusName = "UNKNOWN";
        }
        withFinalThermal.put("final_thermal_status_name", finalStatusName);
        Object finalBatteryTemp = this.finalBatteryTempC;
        if (finalBatteryTemp == null) {
            finalBatteryTemp = JSONObject.NULL;
        }
        JSONObject withBatteryTemp = withFinalThermal.put("final_battery_temp_c", finalBatteryTemp);
        Object stage = this.diedStage;
        if (stage == null) {
            stage = JSONObject.NULL;
        }
        withBatteryTemp.put("died_stage", stage);
        withBatteryTemp.put("trials", trialsJson);
        return withBatteryTemp;
    }
}
