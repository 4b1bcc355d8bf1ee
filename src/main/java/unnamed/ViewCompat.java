/*
 * Version-gated entry points over View: each checks SDK_INT and calls the platform method only
 * where it exists, and otherwise does nothing or hands the input back.
 */
package unnamed;

import android.os.Build;
import android.view.ContentInfo;

public abstract class ViewCompat {
    /** Per-view state kept weakly (the insets code reads it). */
    public static final java.util.WeakHashMap sTagMap = new java.util.WeakHashMap();

    /** API 29+: keeps the attribute data for the layout inspector. */
    public static void saveAttributeDataForStyleable(android.view.View view, android.content.Context context, int[] styleable,
            android.util.AttributeSet attrs, android.content.res.TypedArray array, int defStyleAttr) {
        // Below API 29 nothing is saved; the trailing 0 is the defStyleRes argument.
        if (Build.VERSION.SDK_INT >= 29) view.saveAttributeDataForStyleable(context, styleable, attrs, array, defStyleAttr, 0);
    }

    /** API 31+: the view's content receivers take the payload; returns what they didn't consume. */
    public static Object performReceiveContent(InputConnectionHolder target, Object payload) {
        if (Build.VERSION.SDK_INT >= 31 && payload instanceof ContentInfo) {
            return target.view.performReceiveContent((ContentInfo) payload);
        }
        // Below API 31, or for a payload that is not a ContentInfo, nothing is consumed, so the
        // whole payload comes back.
        return payload;
    }
}
