/*
 * Immutable key made of a camera id, an optional physical camera id and a kind string, with value
 * equality, a matching hash and a short label form.
 */
package unnamed;

public final class AccessKey {
    public final String kind;
    public final String openCameraId;
    public final String physicalId;

    public AccessKey(String openCameraId, String physicalId, String kind) {
        // Throws NullPointerException on a null openCameraId, so hashCode can call
        // openCameraId.hashCode() without a check; physicalId may be null.
        openCameraId.getClass();
        this.openCameraId = openCameraId;
        this.physicalId = physicalId;
        this.kind = kind;
    }

    /**
     * Adds the physical id after a slash only when it is set: kind "read" with ids "0" and "2"
     * gives "read(0/2)", and with a null physical id "read(0)".
     */
    public final String describe() {
        String physicalPart = this.physicalId != null ? "/" + this.physicalId : "";
        return this.kind + "(" + this.openCameraId + physicalPart + ")";
    }

    @Override
    public final boolean equals(Object obj) {
        if (this != obj) {
            if (obj instanceof AccessKey) {
                AccessKey accessKey = (AccessKey) obj;
                if (DeviceCapabilityUtils.equalsNullable(this.openCameraId, accessKey.openCameraId) && DeviceCapabilityUtils.equalsNullable(this.physicalId, accessKey.physicalId) && this.kind.equals(accessKey.kind)) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        int i;
        // Computes (31 * openCameraId + physicalId) * 31 + kind, where a null physicalId counts as
        // 0, so keys that are equal under equals get the same hash.
        int hashCode = this.openCameraId.hashCode() * 31;
        String str = this.physicalId;
        if (str == null) {
            i = 0;
        } else {
            i = str.hashCode();
        }
        return this.kind.hashCode() + ((hashCode + i) * 31);
    }

    @Override
    public final String toString() {
        return "Access(openCameraId=" + this.openCameraId + ", physicalId=" + this.physicalId + ", kind=" + this.kind + ")";
    }
}
