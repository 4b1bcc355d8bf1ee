/*
 * Immutable holder for one corner size, set once by the constructor.
 */
package unnamed;

/** A corner size in pixels. */
public final class AbsoluteCornerSize {
    public final float size;

    public AbsoluteCornerSize(float size) {
        this.size = size;
    }
}
