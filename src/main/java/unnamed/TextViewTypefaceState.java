/*
 * Mutable fields without synchronisation. typeface stays null and style 0 until they are assigned.
 */
package unnamed;

import android.graphics.Typeface;

/** A text view's pending font: active until the load ends, then the typeface and its style. */
public final class TextViewTypefaceState {
    public boolean active;
    public Typeface typeface;
    public int style;
}
