/*
 * Stores the ResultCallback given at construction in a final field.
 */
package unnamed;

/** A located emoji font provider; callback loads its metadata. */
public class FontProviderResult {
    public final ResultCallback callback;

    public FontProviderResult(ResultCallback callback) {
        this.callback = callback;
    }
}
