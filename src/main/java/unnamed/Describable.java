/*
 * An interface whose commitContent takes a content holder, flags and an options Bundle and returns
 * a boolean.
 */
package unnamed;

import android.os.Bundle;

/** Receives content an input method commits (flags bit 1: read permission requested). */
public interface Describable {
    boolean commitContent(ActivityHolder content, int flags, Bundle opts);
}
