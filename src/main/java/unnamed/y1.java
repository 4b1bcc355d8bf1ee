package unnamed;

import android.content.Context;
import android.content.DialogInterface;

/** Alert dialog parameters: d title, f message, g/h positive, i/j negative, k/l neutral. */
public final class y1 {
    public final Context a;
    public CharSequence d;
    public CharSequence f;
    public CharSequence g;
    public DialogInterface.OnClickListener h;
    public CharSequence i;
    public DialogInterface.OnClickListener j;
    public CharSequence k;
    public DialogInterface.OnClickListener l;
    public boolean m = true;

    public y1(Context a) {
        this.a = a;
    }
}
