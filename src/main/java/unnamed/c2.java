package unnamed;

import android.content.Context;

/** Alert dialog builder: fill b, then b() builds the dialog. */
public final class c2 {
    public final y1 b;

    public c2(Context context) {
        this.b = new y1(context);
    }

    public final d2 b() {
        return new d2(b);
    }
}
