/*
 * Static accessors that cast a loosely typed object to a platform Icon and read one of its
 * properties; any other argument type throws ClassCastException.
 */
package unnamed;

import android.graphics.drawable.Icon;
import android.net.Uri;

public abstract class IconAccess {
    public static int getResId2(Object icon) {
        return ((Icon) icon).getResId();
    }

    public static String getResPackage2(Object icon) {
        return ((Icon) icon).getResPackage();
    }

    public static int getType2(Object icon) {
        return ((Icon) icon).getType();
    }

    public static Uri getUri2(Object icon) {
        return ((Icon) icon).getUri();
    }
}
