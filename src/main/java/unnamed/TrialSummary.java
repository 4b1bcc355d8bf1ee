/*
 * Collects per-trial results for one video configuration of width, height, fps and codec, together
 * with a count of failed trials. It derives the median dropped frames and median latency from the
 * trials, and toJson writes the per-trial values, both medians and the configuration into a single
 * JSON object. The medians are recomputed on every toJson call.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class TrialSummary {
    public final String codec;
    public final int failedTrials;
    public final int fps;
    public final int height;
    public final ArrayList trials;
    public final int width;

    public TrialSummary(ArrayList trials, int width, int height, int fps, String codec, int failedTrials) {
        // Calling getClass() makes a null codec fail at construction rather than later.
        codec.getClass();
        this.trials = trials;
        this.width = width;
        this.height = height;
        this.fps = fps;
        this.codec = codec;
        this.failedTrials = failedTrials;
    }

    /**
     * The median is the sorted element at index size/2, which is the upper middle for an even
     * count. For example, [3, 10, 5, 8] sorts to [3, 5, 8, 10] and gives 8. At least one trial is
     * needed, since index 0 is read even when the list is empty.
     */
    public final int medianDroppedFrames() {
        ArrayList arrayList = this.trials;
        ArrayList arrayList2 = new ArrayList(CollectionUtils.collectionSizeOrDefault(arrayList));
        Iterator it = arrayList.iterator();
        while (it.hasNext()) {
            arrayList2.add(Integer.valueOf(((TrialResult) it.next()).droppedFrames));
        }
        return ((Number) CollectionUtils.sorted(arrayList2).get(arrayList.size() / 2)).intValue();
    }

    /**
     * Uses the same index rule as medianDroppedFrames, applied to latencies.
     */
    public final long medianLatencyMs() {
        ArrayList arrayList = this.trials;
        ArrayList arrayList2 = new ArrayList(CollectionUtils.collectionSizeOrDefault(arrayList));
        Iterator it = arrayList.iterator();
        while (it.hasNext()) {
            arrayList2.add(Long.valueOf(((TrialResult) it.next()).latencyMs));
        }
        return ((Number) CollectionUtils.sorted(arrayList2).get(arrayList.size() / 2)).longValue();
    }

    public final JSONObject toJson() throws JSONException {
        JSONObject jSONObjectPut = new JSONObject();
        JSONArray jSONArray = new JSONArray();
        Iterator it = this.trials.iterator();
        while (it.hasNext()) {
            TrialResult trialResult = (TrialResult) it.next();
            // Each trial becomes an object with dropped_frames and latency_ms, kept in list order.
            JSONObject trialJson = new JSONObject().put("dropped_frames", trialResult.droppedFrames).put("latency_ms", trialResult.latencyMs);
            jSONArray.put(trialJson);
        }
        return jSONObjectPut.put("trials", jSONArray).put("median_dropped_frames", medianDroppedFrames()).put("median_latency_ms", medianLatencyMs()).put("width", this.width).put("height", this.height).put("fps", this.fps).put("codec", this.codec).put("failed_trials", this.failedTrials);
    }
}
