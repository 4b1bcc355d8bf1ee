/*
 * Singleton that loads, through Resources.getFont, the entry that DeviceInfo.closestVariant picks
 * for the style; null means nothing matched or the entry has no resource.
 */
package unnamed;

import android.content.Context;
import android.graphics.Typeface;

/** Builds a typeface from a family's entries, taking the one closest to the style. */
public final class TypefaceBuilder {
    public static final TypefaceBuilder INSTANCE = new TypefaceBuilder();

    public Typeface buildTypeface(Context context, FontEntry[] entries, int style) {
        FontEntry best = (FontEntry) DeviceInfo.closestVariant(style, entries);
        // Only entries backed by a font resource can be loaded here.
        if (best == null || best.resourceId == 0) return null;
        return context.getResources().getFont(best.resourceId);
    }
}
