/*
 * Value holder for an encoder's largest frame size; it only stores what it is given.
 */
package unnamed;

/** An encoder's largest frame in 16x16 macroblocks, with the width and height giving it. */
public final class Ceiling {
    public final int macroblocks;
    public final int width;
    public final int height;

    public Ceiling(int macroblocks, int width, int height) {
        this.macroblocks = macroblocks;
        this.width = width;
        this.height = height;
    }
}
