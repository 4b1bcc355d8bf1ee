package unnamed;

import android.text.style.ReplacementSpan;

/** A span drawn as one unit (an emoji): deleting into it removes the whole span. */
public abstract class DeletableSpan extends ReplacementSpan {
}
