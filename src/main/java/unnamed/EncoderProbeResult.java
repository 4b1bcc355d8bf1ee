/*
 * Holds one encoder probe outcome as an immutable value: codec MIME type, profile, bitrate,
 * resolution, frame rate, camera, the ok and halCrash flags and an optional reason. toJson and
 * resultFromJson use the same short key names, so one can rebuild what the other writes. Absent
 * nullable strings and an absent down-scaled size are stored as JSON null. The masked constructor
 * and copyWith build variants from bit masks. equals and hashCode cover all seventeen fields, and
 * toString gives a one-line summary for display.
 */
package unnamed;

import android.util.Size;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class EncoderProbeResult {
    public final String mimeType;

    /**
     * Written to JSON under the key "enc".
     */
    public final int profile;

    public final String label;

    /**
     * Bits per second; toString divides by 1,000,000 and truncates, so 8,500,000 shows as 8Mbps.
     */
    public final int bitrate;

    public final int width;

    public final int height;

    public final int fps;

    public final boolean ok;

    /**
     * toString maps 0 to Front, 1 to Rear and any other value to External, but only when cameraId
     * is blank.
     */
    public final int facing;

    public final String physicalId;

    /**
     * Stored under the JSON key "lens"; must not be null.
     */
    public final String cameraId;

    /**
     * Takes precedence over ok in the status toString shows.
     */
    public final boolean halCrash;

    public final String reason;

    /**
     * toString adds an ", N sizes" note only when this exceeds 1 and reason is set.
     */
    public final int triedCount;

    /**
     * Serialized as "WxH", for example 1280x720, or as JSON null.
     */
    public final Size downTo;

    /**
     * Elements are strings; toJson casts each one to String.
     */
    public final List whys;

    /**
     * Elements are JSONObject instances; toJson casts each one and omits the key entirely when the
     * list is empty.
     */
    public final List diags;

    public EncoderProbeResult(String mimeType, int profile, String label, int bitrate, int width, int height, int fps, boolean ok, int facing, String physicalId, String cameraId, boolean halCrash, String reason, int triedCount, Size downTo, List whys, List diags) {
        // getClass() is called only to throw NullPointerException early when mimeType, label,
        // cameraId or whys is null; physicalId, reason and downTo may be null.
        mimeType.getClass();
        label.getClass();
        cameraId.getClass();
        whys.getClass();
        this.mimeType = mimeType;
        this.profile = profile;
        this.label = label;
        this.bitrate = bitrate;
        this.width = width;
        this.height = height;
        this.fps = fps;
        this.ok = ok;
        this.facing = facing;
        this.physicalId = physicalId;
        this.cameraId = cameraId;
        this.halCrash = halCrash;
        this.reason = reason;
        this.triedCount = triedCount;
        this.downTo = downTo;
        this.whys = whys;
        this.diags = diags;
    }

    // Bits set in defaultsMask replace the matching trailing arguments with their defaults.
    public EncoderProbeResult(String mimeType, int profile, String label, int bitrate, int width, int height, int fps, boolean ok, int facing, String physicalId, String cameraId, boolean halCrash, String reason, int triedCount, Size downTo, List whys, int defaultsMask) {
        // Only bits 2048 through 32768 are read, and diags is the empty list whatever the mask;
        // for example a mask of 6144 (2048 plus 4096) forces halCrash to false and reason to null,
        // while triedCount, downTo and whys pass through unchanged.
        this(mimeType, profile, label, bitrate, width, height, fps, ok, facing, physicalId, cameraId, (defaultsMask & 2048) != 0 ? false : halCrash, (defaultsMask & 4096) != 0 ? null : reason, (defaultsMask & 8192) != 0 ? 0 : triedCount, (defaultsMask & 16384) != 0 ? null : downTo, (defaultsMask & 32768) != 0 ? EmptyList.INSTANCE : whys, EmptyList.INSTANCE);
    }

    /**
     * Copies identity, camera, status and reason from src, and takes width, height, fps,
     * triedCount, downTo, whys and diags from the arguments unless their mask bit is set, in which
     * case the source value is kept. This is the opposite sense from the constructor's mask. The
     * bits are 16 width, 32 height, 64 fps, 8192 triedCount, 16384 downTo, 32768 whys and 65536
     * diags, so a mask of 48 keeps the source size and replaces all the other listed fields.
     */
    public static EncoderProbeResult copyWith(EncoderProbeResult src, int width, int height, int fps, int triedCount, Size downTo, List whys, List diags, int mask) {
        String mime = src.mimeType;
        int profile = src.profile;
        String label = src.label;
        int bitrate = src.bitrate;
        int newWidth = (mask & 16) != 0 ? src.width : width;
        int newHeight = (mask & 32) != 0 ? src.height : height;
        int newFps = (mask & 64) != 0 ? src.fps : fps;
        boolean ok = src.ok;
        int facing = src.facing;
        String physId = src.physicalId;
        String camId = src.cameraId;
        boolean halCrash = src.halCrash;
        String reason = src.reason;
        int newTriedCount = (mask & 8192) != 0 ? src.triedCount : triedCount;
        Size newDownTo = (mask & 16384) != 0 ? src.downTo : downTo;
        List newWhys = (mask & 32768) != 0 ? src.whys : whys;
        List newDiags = (mask & 65536) != 0 ? src.diags : diags;

        // Throws NullPointerException before construction if any required value, including the
        // resulting diags, is null.
        mime.getClass();
        label.getClass();
        camId.getClass();
        newWhys.getClass();
        newDiags.getClass();

        return new EncoderProbeResult(mime, profile, label, bitrate, newWidth, newHeight, newFps, ok, facing,
                physId, camId, halCrash, reason, newTriedCount, newDownTo, newWhys, newDiags);
    }

    /** The inverse of toJson; a missing "diags" key gives no diagnostics. */
    public static EncoderProbeResult resultFromJson(JSONObject o) throws JSONException {
        // isNull is true both for a missing key and for an explicit JSON null, so either one gives
        // no down-scaled size.
        String downTo = o.isNull("down_to") ? null : o.getString("down_to");
        java.util.ArrayList whys = new java.util.ArrayList();
        // whys is required and getJSONArray throws JSONException if the key is absent, whereas
        // diags below uses optJSONArray and tolerates its absence.
        JSONArray w = o.getJSONArray("whys");
        for (int i = 0; i < w.length(); i++) {
            whys.add(w.getString(i));
        }
        java.util.ArrayList diags = new java.util.ArrayList();
        JSONArray d = o.optJSONArray("diags");
        // The d != null test in the loop condition skips the loop when the key is missing.
        for (int i = 0; d != null && i < d.length(); i++) {
            diags.add(d.getJSONObject(i));
        }
        // Size.parseSize reads the "WxH" text that toJson writes; getString, getInt and getBoolean
        // throw JSONException when a required key is absent.
        return new EncoderProbeResult(o.getString("mime"), o.getInt("enc"), o.getString("lbl"), o.getInt("bps"), o.getInt("w"), o.getInt("h"), o.getInt("fps"), o.getBoolean("ok"), o.getInt("facing"),
                o.isNull("phys") ? null : o.getString("phys"), o.getString("lens"), o.getBoolean("halcrash"), o.isNull("why") ? null : o.getString("why"), o.getInt("tried"),
                downTo == null ? null : Size.parseSize(downTo), whys, diags);
    }

    public final JSONObject toJson() throws JSONException {
        JSONObject obj = (new JSONObject()
                .put("mime", this.mimeType)
                .put("enc", this.profile)
                .put("lbl", this.label)
                .put("bps", this.bitrate)
                .put("w", this.width))
                .put("h", this.height)
                .put("fps", this.fps)
                .put("ok", this.ok)
                .put("facing", this.facing);

        // Null fields are written as JSONObject.NULL rather than left out, so the key is present
        // and resultFromJson's isNull check reads it back as null.
        Object physId = this.physicalId == null ? JSONObject.NULL : this.physicalId;

        obj = obj.put("phys", physId)
                .put("lens", this.cameraId)
                .put("halcrash", this.halCrash);

        Object why = this.reason == null ? JSONObject.NULL : this.reason;

        obj = obj.put("why", why).put("tried", this.triedCount);

        // Example: a downTo of 1280 by 720 is written as "1280x720".
        Object downToStr = this.downTo != null ?
                this.downTo.getWidth() + "x" + this.downTo.getHeight() : JSONObject.NULL;

        obj = obj.put("down_to", downToStr);

        JSONArray whysArray = new JSONArray();
        for (Object whyStr : this.whys) {
            whysArray.put((String)whyStr);
        }
        obj = obj.put("whys", whysArray);

        // An empty diags list leaves the key out, and resultFromJson reads that back as an empty
        // list.
        if (!this.diags.isEmpty()) {
            JSONArray diagsArray = new JSONArray();
            for (Object diag : this.diags) {
                diagsArray.put((JSONObject)diag);
            }
            obj = obj.put("diags", diagsArray);
        }

        return obj;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof EncoderProbeResult)) return false;
        EncoderProbeResult o = (EncoderProbeResult) other;

        // Compares the same seventeen fields that hashCode combines, so results that are equal
        // also hash alike.
        if (!DeviceCapabilityUtils.equalsNullable(this.mimeType, o.mimeType)) return false;
        if (this.profile != o.profile) return false;
        if (!DeviceCapabilityUtils.equalsNullable(this.label, o.label)) return false;
        if (this.bitrate != o.bitrate) return false;
        if (this.width != o.width) return false;
        if (this.height != o.height) return false;
        if (this.fps != o.fps) return false;
        if (this.ok != o.ok) return false;
        if (this.facing != o.facing) return false;
        if (!DeviceCapabilityUtils.equalsNullable(this.physicalId, o.physicalId)) return false;
        if (!DeviceCapabilityUtils.equalsNullable(this.cameraId, o.cameraId)) return false;
        if (this.halCrash != o.halCrash) return false;
        if (!DeviceCapabilityUtils.equalsNullable(this.reason, o.reason)) return false;
        if (this.triedCount != o.triedCount) return false;
        if (!DeviceCapabilityUtils.equalsNullable(this.downTo, o.downTo)) return false;
        if (!DeviceCapabilityUtils.equalsNullable(this.whys, o.whys)) return false;

        return DeviceCapabilityUtils.equalsNullable(this.diags, o.diags);
    }

    @Override
    public final int hashCode() {
        // mimeType, label, cameraId, whys and diags are dereferenced directly, so they must be
        // non-null; the nullable fields contribute 0.
        int result = this.mimeType.hashCode();
        result = result * 31 + this.profile;

        result = result * 31 + this.label.hashCode();
        result = result * 31 + this.bitrate;
        result = result * 31 + this.width;
        result = result * 31 + this.height;
        result = result * 31 + this.fps;
        // 1231 and 1237 are the values Boolean.hashCode uses for true and false.
        result = result * 31 + (this.ok ? 1231 : 1237);
        result = result * 31 + this.facing;

        int physHash = this.physicalId != null ? this.physicalId.hashCode() : 0;
        result = result * 31 + physHash;

        result = result * 31 + this.cameraId.hashCode();
        result = result * 31 + (this.halCrash ? 1231 : 1237);

        int reasonHash = this.reason != null ? this.reason.hashCode() : 0;
        result = result * 31 + reasonHash;

        result = result * 31 + this.triedCount;
        int downToHash = this.downTo != null ? this.downTo.hashCode() : 0;
        result = result * 31 + downToHash;

        result = result * 31 + this.whys.hashCode();
        return result * 31 + this.diags.hashCode();
    }

    @Override
    public final String toString() {
        // cameraId labels the camera when it is not blank; otherwise facing picks a generic name.
        String facingStr = this.cameraId;

        if (StringHelpers.isNullOrBlank(facingStr)) {
            if (this.facing == 0) {
                facingStr = "Front";
            } else if (this.facing == 1) {
                facingStr = "Rear";
            } else {
                facingStr = "External";
            }
        }

        // Integer division truncates: 12,000,000 gives 12, and anything under 1,000,000 gives 0.
        int mbps = this.bitrate / 1000000;

        // halCrash wins over ok, so a crashed run reads HAL CRASH even if ok is true.
        String status = this.halCrash ? "HAL CRASH" : this.ok ? "OK" : "FAIL";

        String whyStr = "";
        if (this.reason != null) {
            // Example: reason "timeout" with triedCount 3 gives " (timeout, 3 sizes)", triedCount
            // 1 gives just " (timeout)", and a null reason adds nothing.
            String attempts = this.triedCount > 1 ? ", " + this.triedCount + " sizes" : "";
            whyStr = " (" + this.reason + attempts + ")";
        }

        // Example: cameraId "0", label "AVC", 12,000,000 bps, 1920×1080 at 60fps and ok true
        // render as "0 AVC 12Mbps 1920×1080 @60fps → OK".
        return facingStr + " " + this.label + " " + mbps + "Mbps " + this.width + "×" + this.height +
                " @" + this.fps + "fps → " + status + whyStr;
    }
}
