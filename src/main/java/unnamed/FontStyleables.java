package unnamed;

/** Attribute sets read from font XML, in the index order DeviceCapabilityUtils.parseFontFamily uses. */
public final class FontStyleables {
    // Fetch strategy and timeout (slots 2, 3) are app attributes this app doesn't define: 0 matches
    // nothing, so their defaults apply.
    public static final int[] FONT_FAMILY_ATTRS = {
            android.R.attr.fontProviderAuthority, android.R.attr.fontProviderCerts, 0, 0,
            android.R.attr.fontProviderPackage, android.R.attr.fontProviderQuery,
            android.R.attr.fontProviderSystemFontFamily};
    // Slots 5 to 9 are the app-namespace copies, undefined here too.
    public static final int[] FONT_ATTRS = {
            android.R.attr.font, android.R.attr.fontWeight, android.R.attr.fontStyle,
            android.R.attr.ttcIndex, android.R.attr.fontVariationSettings, 0, 0, 0, 0, 0};
}
