/*
 * Stores one per-view value according to the platform level. From minSdk up, set() writes the
 * accessibility heading flag directly; below it, the raw value is kept as a tag under tagKey.
 */
package unnamed;

import android.os.Build;
import android.view.View;

/**
 * ViewCompat's AccessibilityViewProperty: from minSdk the platform property is set (only the
 * accessibility heading is used), below it the value is kept as a view tag under tagKey.
 */
public final class ViewTagSetter {
    public final int tagKey;
    public final Class type;
    public final int contentChangeType;
    public final int minSdk;
    public final int kind;

    public ViewTagSetter(int tagKey, Class type, int contentChangeType, int minSdk, int kind) {
        this.tagKey = tagKey;
        this.type = type;
        this.contentChangeType = contentChangeType;
        this.minSdk = minSdk;
        this.kind = kind;
    }

    public void set(View view, Object value) {
        if (Build.VERSION.SDK_INT >= minSdk) {
            // Only Boolean.TRUE turns the heading on; null or any other value, even the string
            // "true", clears it.
            view.setAccessibilityHeading(Boolean.TRUE.equals(value));
        } else {
            view.setTag(tagKey, value);
        }
    }
}
