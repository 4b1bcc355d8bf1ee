/*
 * Value object naming one selectable lens, with a readable form for logs.
 */
package unnamed;

/** One selectable lens: the id to open, the physical lens behind it (or null), its label and facing. */
public final class CameraIdentity {
    public final String cameraId;
    /**
     * Null when the lens is opened by cameraId alone.
     */
    public final String physicalId;
    public final String label;
    public final int facing;

    public CameraIdentity(String cameraId, String physicalId, String label, int facing) {
        this.cameraId = cameraId;
        this.physicalId = physicalId;
        this.label = label;
        this.facing = facing;
    }

    @Override
    public String toString() {
        // Example: label Wide, id 0 and physical 2 print Wide(0/2); with no physical id it prints
        // Wide(0).
        return label + "(" + cameraId + (physicalId == null ? "" : "/" + physicalId) + ")";
    }
}
