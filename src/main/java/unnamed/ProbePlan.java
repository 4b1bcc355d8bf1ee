/*
 * Records what a lens probe settled on. It holds the camera id that was opened, the optional
 * physical id, and the access and recording path chosen. It also holds the accesses, paths and
 * attempt records tried along the way, and whether preview worked and healed was set. toJson turns
 * it into one JSONObject; equals, hashCode and toString follow the value-class pattern over all
 * ten fields.
 */
package unnamed;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Probe result for a lens; {@code toJson()} renders it as JSON.
 */
public final class ProbePlan {
    public final String label;
    public final String openCameraId;
    public final String physicalId;
    public final String access;
    public final boolean previewOk;
    public final String recordPath;
    public final List<String> triedAccesses;
    public final List<String> triedPaths;
    public final List<JSONObject> attempts;
    public final boolean healed;

    public ProbePlan(String label, String openCameraId, String physicalId, String access, boolean previewOk, String recordPath, List<String> triedAccesses, List<String> triedPaths, List<JSONObject> attempts, boolean healed) {
        // label, openCameraId, access and the three lists must be non-null; physicalId and
        // recordPath may be null and are handled as such below.
        label.getClass();
        openCameraId.getClass();
        access.getClass();
        triedAccesses.getClass();
        triedPaths.getClass();
        attempts.getClass();
        this.label = label;
        this.openCameraId = openCameraId;
        this.physicalId = physicalId;
        this.access = access;
        this.previewOk = previewOk;
        this.recordPath = recordPath;
        // The lists are kept as given, not copied, so toJson and equality reflect their contents
        // at the time of the call.
        this.triedAccesses = triedAccesses;
        this.triedPaths = triedPaths;
        this.attempts = attempts;
        this.healed = healed;
    }

    /**
     * Copies each list into a fresh JSONArray in list order; the attempt objects are nested as
     * they are, not copied.
     */
    public final JSONObject toJson() throws JSONException {
        JSONArray triedAccessArray = new JSONArray();
        for (String item : triedAccesses) {
            triedAccessArray.put(item);
        }
        JSONArray triedPathArray = new JSONArray();
        for (String item : triedPaths) {
            triedPathArray.put(item);
        }
        JSONArray attemptArray = new JSONArray();
        for (JSONObject item : attempts) {
            attemptArray.put(item);
        }
        // A null physicalId or recordPath becomes JSONObject.NULL, because putting a Java null
        // removes the key; this way "phys" and "record_path" always appear, as in "phys":null.
        return new JSONObject()
                .put("lens", label)
                .put("open", openCameraId)
                .put("phys", physicalId == null ? JSONObject.NULL : physicalId)
                .put("access", access)
                .put("preview_ok", previewOk)
                .put("record_path", recordPath == null ? JSONObject.NULL : recordPath)
                .put("tried_access", triedAccessArray)
                .put("tried_paths", triedPathArray)
                .put("attempts", attemptArray)
                .put("healed", healed);
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof ProbePlan)) {
            return false;
        }
        ProbePlan plan = (ProbePlan) other;
        // Compares all ten fields: the booleans directly, the rest through the same null-tolerant
        // helper LogEntry uses.
        return DeviceCapabilityUtils.equalsNullable(label, plan.label)
                && DeviceCapabilityUtils.equalsNullable(openCameraId, plan.openCameraId)
                && DeviceCapabilityUtils.equalsNullable(physicalId, plan.physicalId)
                && DeviceCapabilityUtils.equalsNullable(access, plan.access)
                && previewOk == plan.previewOk
                && DeviceCapabilityUtils.equalsNullable(recordPath, plan.recordPath)
                && DeviceCapabilityUtils.equalsNullable(triedAccesses, plan.triedAccesses)
                && DeviceCapabilityUtils.equalsNullable(triedPaths, plan.triedPaths)
                && DeviceCapabilityUtils.equalsNullable(attempts, plan.attempts)
                && healed == plan.healed;
    }

    @Override
    public final int hashCode() {
        // Follows the 31-multiplier scheme over the same ten fields as equals. 1231 and 1237 are
        // the values Boolean.hashCode gives for true and false, and a null optional string counts
        // as 0.
        int result = label.hashCode() * 31;
        result = (openCameraId.hashCode() + result) * 31;
        result = (result + (physicalId == null ? 0 : physicalId.hashCode())) * 31;
        result = ((access.hashCode() + result) * 31 + (previewOk ? 1231 : 1237)) * 31;
        result = (result + (recordPath != null ? recordPath.hashCode() : 0)) * 31;
        result = (triedAccesses.hashCode() + result) * 31;
        result = (triedPaths.hashCode() + result) * 31;
        return (attempts.hashCode() + result) * 31 + (healed ? 1231 : 1237);
    }

    @Override
    public final String toString() {
        // The lists print through their own toString, for example triedPaths=[a, b].
        return "Plan(label=" + label + ", openCameraId=" + openCameraId + ", physicalId=" + physicalId + ", access=" + access
                + ", previewOk=" + previewOk + ", recordPath=" + recordPath + ", triedAccesses=" + triedAccesses
                + ", triedPaths=" + triedPaths + ", attempts=" + attempts + ", healed=" + healed + ")";
    }
}
