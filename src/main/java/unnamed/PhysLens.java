/*
 * Value object describing a physical lens by id, focal length and sensor width and height in
 * millimetres. It provides field-wise equality, hashing and a readable toString.
 */
package unnamed;

public final class PhysLens {
    public final float focalMm;
    public final String id;
    public final float sensorHMm;
    public final float sensorWMm;

    public PhysLens(String id, float focalMm, float sensorWMm, float sensorHMm) {
        this.id = id;
        this.focalMm = focalMm;
        this.sensorWMm = sensorWMm;
        this.sensorHMm = sensorHMm;
    }

    @Override
    public final boolean equals(Object other) {
        if (this != other) {
            // Float.compare treats NaN as equal to NaN and tells 0.0 from -0.0, which keeps equals
            // consistent with floatToIntBits in hashCode. id must be non-null, since equals and
            // hashCode dereference it.
            return (other instanceof PhysLens) && this.id.equals(((PhysLens) other).id) && Float.compare(this.focalMm, ((PhysLens) other).focalMm) == 0 && Float.compare(this.sensorWMm, ((PhysLens) other).sensorWMm) == 0 && Float.compare(this.sensorHMm, ((PhysLens) other).sensorHMm) == 0;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // Combines id, focal length, width and height in that order, using the usual
        // multiply-by-31 scheme.
        return Float.floatToIntBits(this.sensorHMm) + ((Float.floatToIntBits(this.sensorWMm) + ((Float.floatToIntBits(this.focalMm) + (this.id.hashCode() * 31)) * 31)) * 31);
    }

    @Override
    public final String toString() {
        return "PhysLens(id=" + this.id + ", focalMm=" + this.focalMm + ", sensorWMm=" + this.sensorWMm + ", sensorHMm=" + this.sensorHMm + ")";
    }
}
