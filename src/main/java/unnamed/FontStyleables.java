package unnamed;

/** Attribute sets read from font XML, in the index order DeviceCapabilityUtils.parseFontFamily uses. */
public final class FontStyleables {
    public static final int[] FONT_FAMILY_ATTRS = {
            android.R.attr.fontProviderAuthority, android.R.attr.fontProviderCerts,
            android.R.attr.fontProviderFetchStrategy, android.R.attr.fontProviderFetchTimeout,
            android.R.attr.fontProviderPackage, android.R.attr.fontProviderQuery,
            android.R.attr.fontProviderSystemFontFamily};
    // The second five slots stand for the app-namespace copies, which this app doesn't define.
    public static final int[] FONT_ATTRS = {
            android.R.attr.font, android.R.attr.fontWeight, android.R.attr.fontStyle,
            android.R.attr.ttcIndex, android.R.attr.fontVariationSettings,
            android.R.attr.font, android.R.attr.fontStyle, android.R.attr.fontVariationSettings,
            android.R.attr.fontWeight, android.R.attr.ttcIndex};
}
