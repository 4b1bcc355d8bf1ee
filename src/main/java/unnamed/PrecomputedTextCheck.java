/*
 * CameraReport variant whose accepts test passes only text that is a platform PrecomputedText; the
 * int argument goes straight to the superclass.
 */
package unnamed;

import android.text.PrecomputedText;

public final class PrecomputedTextCheck extends CameraReport {
    public PrecomputedTextCheck(int i) {
        super(i);
    }

    @Override
    public final boolean accepts(CharSequence charSequence) {
        return charSequence instanceof PrecomputedText;
    }
}
