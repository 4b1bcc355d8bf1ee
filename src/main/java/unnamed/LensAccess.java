/*
 * Immutable description of how a lens is opened: camera id, optional physical id and kind text,
 * which describe formats for display.
 */
package unnamed;

/** One way to reach a lens: direct, pinned (logical id + physical id) or standalone (physical id opened alone). */
public final class LensAccess {
    public final String cameraId;
    public final String physicalId;
    public final String kind;

    public LensAccess(String cameraId, String physicalId, String kind) {
        this.cameraId = cameraId;
        this.physicalId = physicalId;
        this.kind = kind;
    }

    /** e.g. "pinned(0/2)" or "direct(1)". */
    public String describe() {
        return kind + "(" + cameraId + (physicalId == null ? "" : "/" + physicalId) + ")";
    }
}
