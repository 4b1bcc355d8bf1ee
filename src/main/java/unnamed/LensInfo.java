/*
 * Immutable record of one probed lens; toString joins its label, ids and record mode.
 */
package unnamed;

/** A lens as the probe records it: ids from its plan, facing, label and the planned record path. */
public final class LensInfo {
    public final String cameraId;
    public final String physicalId;
    public final int facing;
    public final String label;
    public final String recordMode;

    public LensInfo(String cameraId, String physicalId, int facing, String label, String recordMode) {
        this.cameraId = cameraId;
        this.physicalId = physicalId;
        this.facing = facing;
        this.label = label;
        this.recordMode = recordMode;
    }

    @Override
    public String toString() {
        // With label "Wide", id "0" and mode "x", a null physicalId prints "Wide(0 x)" and
        // physicalId "2" prints "Wide(0/2 x)".
        return label + "(" + cameraId + (physicalId == null ? "" : "/" + physicalId) + " " + recordMode + ")";
    }
}
