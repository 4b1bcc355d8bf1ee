// Stands in for androidx.appcompat.widget.Toolbar (appcompat AAR, minified): field a is its
// ActionMenuView, the menu whose overflow ActionRunnable opens.
package androidx.appcompat.widget;

import android.content.Context;
import android.widget.FrameLayout;

public class Toolbar extends FrameLayout {
    public ActionMenuView a;

    public Toolbar(Context context) {
        super(context);
    }
}
