/*
 * Immutable weight and italic pair, which FontEntry extends with file details.
 */
package unnamed;

/** A font's weight and slant, what DeviceInfo.closestVariant matches a style against. */
public class FontVariant {
    public final int weight;
    public final boolean italic;

    public FontVariant(int weight, boolean italic) {
        this.weight = weight;
        this.italic = italic;
    }
}
