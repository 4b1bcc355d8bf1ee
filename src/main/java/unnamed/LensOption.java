/*
 * Immutable entry in a pane's lens list; LensPane shows label and, when cameraId is non-null,
 * opens that camera instead of its group's.
 */
package unnamed;

/**
 * A selectable lens of a pane. physicalId is set for a physical lens of a logical camera; cameraId
 * is set when the lens opens a camera other than its group's.
 */
public final class LensOption {
    public final String physicalId;
    public final String label;
    public final String cameraId;

    public LensOption(String physicalId, String label, String cameraId) {
        this.physicalId = physicalId;
        this.label = label;
        this.cameraId = cameraId;
    }
}
