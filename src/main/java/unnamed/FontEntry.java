/*
 * Adds file details for one font to FontVariant's weight and slant. Every field is fixed by the
 * constructor except resultCode, which starts at 0 and is set afterwards.
 */
package unnamed;

/** One font of a family: an XML font entry, or a provider row with its result code. */
public final class FontEntry extends FontVariant {
    public final String fileName;
    public final String variationSettings;
    public final int ttcIndex;
    public final int resourceId;
    public int resultCode;

    public FontEntry(String fileName, int weight, boolean italic, String variationSettings, int ttcIndex, int resourceId) {
        super(weight, italic);
        this.fileName = fileName;
        this.variationSettings = variationSettings;
        this.ttcIndex = ttcIndex;
        this.resourceId = resourceId;
    }
}
