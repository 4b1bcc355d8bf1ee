package unnamed;

import android.view.View;
import android.widget.TextView;

/** Views of a shown alert dialog: e message, t message view, m neutral button. */
public final class b2 {
    public CharSequence e;
    public TextView t;
    public View m;
}
