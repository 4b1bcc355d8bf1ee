// Stands in for androidx.appcompat.widget.Toolbar (appcompat AAR): mMenuView is its
// ActionMenuView, the menu whose overflow ActionRunnable opens.
package androidx.appcompat.widget;

import android.content.Context;
import android.widget.FrameLayout;

public class Toolbar extends FrameLayout {
    public ActionMenuView mMenuView;

    public Toolbar(Context context) {
        super(context);
    }
}
