/*
 * Mutable pair of float offsets dx and dy, both starting at zero.
 */
package unnamed;

public final class Offset {
    public float dx;
    public float dy;

    public Offset() {
    }

    public Offset(int i) {
    }
}
