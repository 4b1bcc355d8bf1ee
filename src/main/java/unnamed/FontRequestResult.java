/*
 * The provider branch of a font-family resource: the request, plus fetch strategy, timeout in
 * milliseconds and system font family name, all fixed at construction.
 */
package unnamed;

public final class FontRequestResult extends FontFamilyResult {
    public final FontRequestSpec request;
    public final int strategy;
    public final int timeoutMs;
    public final String systemFontFamilyName;

    public FontRequestResult(FontRequestSpec request, int strategy, int timeoutMs, String systemFontFamilyName) {
        this.request = request;
        this.strategy = strategy;
        this.timeoutMs = timeoutMs;
        this.systemFontFamilyName = systemFontFamilyName;
    }
}
