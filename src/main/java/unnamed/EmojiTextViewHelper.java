/*
 * Routes a text view's emoji settings to a PasswordToggle built around that TextView, but only
 * once Spans.instance exists. Until then, getFilters returns the array unchanged, setEnabled does
 * nothing, and setEmojiEnabled only stores the flag in the helper's field.
 */
package unnamed;

import android.text.InputFilter;
import android.widget.TextView;

public final class EmojiTextViewHelper extends DeviceCapabilityUtils {
    public final PasswordToggle helper;

    public EmojiTextViewHelper(TextView textView) {
        this.helper = new PasswordToggle(textView);
    }

    @Override // unnamed.DeviceCapabilityUtils
    public final void setEnabled(boolean z) {
        if (Spans.instance == null) {
            return;
        }
        this.helper.onTransformedChanged(z);
    }

    @Override // unnamed.DeviceCapabilityUtils
    public final void setEmojiEnabled(boolean z) {
        // Before Spans.instance exists, the flag is only written to transformationEnabled rather
        // than applied through setTransformationEnabled.
        if (Spans.instance == null) {
            this.helper.transformationEnabled = z;
        } else {
            this.helper.setTransformationEnabled(z);
        }
    }

    @Override // unnamed.DeviceCapabilityUtils
    public final InputFilter[] getFilters(InputFilter[] inputFilterArr) {
        return Spans.instance == null ? inputFilterArr : this.helper.filterInputs(inputFilterArr);
    }
}
