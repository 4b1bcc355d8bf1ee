/*
 * An immutable record of a single result.
 */
package unnamed;

import org.json.JSONObject;

/** One record attempt: pass/fail, bytes written, the failure reason and its report, and whether the clip stayed in RAM. */
public final class ProbeOutcome {
    public final boolean ok;
    public final long bytes;
    public final String reason;
    public final JSONObject details;
    public final boolean inMemory;

    public ProbeOutcome(boolean ok, long bytes, String reason, JSONObject details, boolean inMemory) {
        this.ok = ok;
        this.bytes = bytes;
        this.reason = reason;
        this.details = details;
        this.inMemory = inMemory;
    }

    /** Mask bit 8 leaves details null, bit 16 leaves inMemory false. */
    public ProbeOutcome(boolean ok, long bytes, String reason, JSONObject details, int mask) {
        // This form always sets inMemory to false, whatever the mask holds; only bit 8 decides
        // details, so mask 8 drops them and mask 16 keeps them.
        this(ok, bytes, reason, (mask & 8) != 0 ? null : details, false);
    }
}
