/*
 * Value type naming one rear lens by the camera id to open, an optional physical id and a display
 * label, with equality over all three fields.
 */
package unnamed;

public final class RearLens {
    public final String openCameraId;
    public final String physicalId;
    public final String label;

    public RearLens(String openCameraId, String physicalId, String label) {
        // Only physicalId may be null; getClass() throws for a null open id or label.
        openCameraId.getClass();
        label.getClass();
        this.openCameraId = openCameraId;
        this.physicalId = physicalId;
        this.label = label;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof RearLens)) return false;
        final RearLens that = (RearLens) other;
        if (!DeviceCapabilityUtils.equalsNullable(openCameraId, that.openCameraId)) return false;
        if (!DeviceCapabilityUtils.equalsNullable(physicalId, that.physicalId)) return false;
        if (!DeviceCapabilityUtils.equalsNullable(label, that.label)) return false;
        return true;
    }

    @Override
    public final int hashCode() {
        int result = openCameraId.hashCode();
        // Standard 31-multiplier combination; a null physicalId contributes 0, and it is the only
        // field allowed to be null.
        result = 31 * result + (physicalId != null ? physicalId.hashCode() : 0);
        result = 31 * result + label.hashCode();
        return result;
    }

    @Override
    public final String toString() {
        return "RearLens(openCameraId=" + openCameraId +
                ", physicalId=" + physicalId +
                ", label=" + label + ")";
    }
}
