/*
 * Holds one EditText and, when onInitialized is called, passes it to
 * HighlightWatcher.restoreSelection with the fixed argument 1.
 */
package unnamed;

import android.widget.EditText;

/** Re-spans an EditText's text once Spans has finished loading. */
public final class Highlighter {
    public final EditText editText;

    public Highlighter(EditText editText) {
        this.editText = editText;
    }

    public void onInitialized() {
        HighlightWatcher.restoreSelection(editText, 1);
    }
}
