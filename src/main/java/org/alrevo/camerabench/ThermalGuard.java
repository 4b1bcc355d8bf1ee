package org.alrevo.camerabench;

import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import unnamed.ActionRunnable;
import unnamed.na;
import unnamed.qi;

public final class ThermalGuard implements na {

    public final TextView label;

    public ThermalGuard(TextView label) { this.label = label; }

    public final Handler handler = new Handler(Looper.getMainLooper());
    public final ActionRunnable hider = new ActionRunnable(13, this);

    /**
     * Posts hider once on the main thread.
     */
    @Override public void e(qi owner) { handler.post(hider); }

    /**
     * Drops any pending hider run and hides the label directly, so it never stays visible after
     * this.
     */
    @Override public void a(qi owner) {
        handler.removeCallbacks(hider);
        label.setVisibility(View.GONE);
    }

    @Override public void b(qi owner) {}

    @Override public void c(qi owner) {}

    @Override public void d(qi owner) {}

    @Override public void f(qi owner) {}

}
