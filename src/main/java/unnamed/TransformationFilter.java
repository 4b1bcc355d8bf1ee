/*
 * Runs on every edit of the TextView; text passes unchanged during layout-editor rendering or
 * while the span source is not at load state 1.
 */
package unnamed;

import android.text.InputFilter;
import android.text.Spanned;
import android.widget.TextView;

/** Input filter that adds emoji spans to typed text once Spans is loaded. */
public final class TransformationFilter implements InputFilter {
    public final TextView textView;

    public TransformationFilter(TextView textView) {
        this.textView = textView;
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        // null keeps the input as typed.
        if (textView.isInEditMode() || Spans.instance == null || Spans.get().getLoadState() != 1) return null;
        // Only the inserted characters are cut out, so spans are applied over 0 to their length
        // rather than the original offsets.
        CharSequence typed = source.subSequence(start, end);
        return Spans.get().apply(typed, 0, typed.length());
    }
}
