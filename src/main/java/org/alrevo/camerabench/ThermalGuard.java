/*
 * Lifecycle observer for a warning label. onStart posts the hider runnable to the main looper.
 * onStop cancels any pending run and sets the label to GONE, so the label is hidden at the end of
 * every stop.
 */
package org.alrevo.camerabench;

import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import unnamed.ActionRunnable;
import unnamed.DefaultLifecycleObserver;
import unnamed.LifecycleOwner;

public final class ThermalGuard implements DefaultLifecycleObserver {

    public final TextView label;

    public ThermalGuard(TextView label) { this.label = label; }

    public final Handler handler = new Handler(Looper.getMainLooper());
    public final ActionRunnable hider = new ActionRunnable(13, this);

    @Override public void onStart(LifecycleOwner owner) { handler.post(hider); }

    @Override public void onStop(LifecycleOwner owner) {
        // Removed first, so a hider that is still queued cannot run after the stop.
        handler.removeCallbacks(hider);
        label.setVisibility(View.GONE);
    }

    @Override public void onCreate(LifecycleOwner owner) {}

    @Override public void onResume(LifecycleOwner owner) {}

    @Override public void onPause(LifecycleOwner owner) {}

    @Override public void onDestroy(LifecycleOwner owner) {}

}
