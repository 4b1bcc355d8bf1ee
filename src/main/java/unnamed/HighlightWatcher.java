/*
 * Text watcher that applies Spans styling to an EditText while the user types. When Spans reports
 * load state 1, the inserted range is styled at once; for states 0 and 3, a single reusable
 * Highlighter is registered as a callback instead. restoreSelection restyles the whole text and
 * then puts the cursor or selection back where it was.
 */
package unnamed;

import android.text.Editable;
import android.text.Selection;
import android.text.Spannable;
import android.text.TextWatcher;
import android.widget.EditText;

public final class HighlightWatcher implements TextWatcher {
    public final EditText editText;
    public Highlighter highlighter;
    public boolean enabled = true;

    public HighlightWatcher(EditText editText) {
        this.editText = editText;
    }

    @Override // android.text.TextWatcher
    public final void afterTextChanged(Editable editable) {
    }

    @Override // android.text.TextWatcher
    public final void beforeTextChanged(CharSequence text, int start, int count, int after) {
    }

    @Override // android.text.TextWatcher
    public final void onTextChanged(CharSequence text, int start, int before, int count) {
        EditText editText = this.editText;
        // Skips the layout editor, a disabled watcher, and a missing Spans instance. It also skips
        // edits that remove more than they insert (before > count), and text that cannot hold spans.
        if (!editText.isInEditMode() && enabled && Spans.instance != null && before <= count && text instanceof Spannable) {
            // Only the inserted range [start, start + count) is styled; for example, typing 3
            // chars at offset 10 styles 10 to 13. States other than 0, 1 and 3 do nothing.
            int loadState = Spans.get().getLoadState();
            if (loadState != 0) {
                if (loadState == 1) {
                    Spannable spannable = (Spannable) text;
                    Spans.get().apply(spannable, start, count + start);
                    return;
                }
                if (loadState != 3) {
                    return;
                }
            }
            // Not ready yet: apply once loading finishes
            Spans spans = Spans.get();
            // Created once and reused, so repeated edits made before loading finishes all register
            // the same Highlighter object.
            if (this.highlighter == null) {
                this.highlighter = new Highlighter(editText);
            }
            spans.registerCallback(this.highlighter);
        }
    }

    public static void restoreSelection(EditText editText, int i) {
        // Runs only when the argument is 1 and the view is attached to a window; any other case
        // returns without touching the text.
        if (i != 1 || editText == null || !editText.isAttachedToWindow()) {
            return;
        }
        Editable editableText = editText.getEditableText();
        int selectionStart = Selection.getSelectionStart(editableText);
        int selectionEnd = Selection.getSelectionEnd(editableText);
        Spans spans = Spans.get();
        int length = 0;
        if (editableText != null) {
            spans.getClass();
            length = editableText.length();
        }
        spans.apply(editableText, 0, length);
        // The Selection getters return -1 when no selection exists, so each end is restored only
        // if it was set; a single set end becomes a cursor.
        if (selectionStart >= 0 && selectionEnd >= 0) {
            Selection.setSelection(editableText, selectionStart, selectionEnd);
        } else if (selectionStart >= 0) {
            Selection.setSelection(editableText, selectionStart);
        } else if (selectionEnd >= 0) {
            Selection.setSelection(editableText, selectionEnd);
        }
    }
}
