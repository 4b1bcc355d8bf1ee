/*
 * Plain mutable fields that AlertDialog fills: the message at construction and the two views in
 * onCreate.
 */
package unnamed;

import android.view.View;
import android.widget.TextView;

/** Views of a shown alert dialog: its message, message view and neutral button. */
public final class AlertController {
    public CharSequence message;
    public TextView messageView;
    public View buttonNeutral;
}
