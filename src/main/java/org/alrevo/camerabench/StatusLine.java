package org.alrevo.camerabench;

import android.os.Handler;
import android.os.Looper;
import android.system.Os;
import android.system.OsConstants;
import android.widget.TextView;

import unnamed.ActionRunnable;
import unnamed.Failure;
import unnamed.DefaultLifecycleObserver;
import unnamed.LifecycleOwner;

/** Status line refreshed through the main-thread handler while its owner
 *  is started. */
public final class StatusLine implements DefaultLifecycleObserver {

    public final TextView label;

    public StatusLine(TextView label) {
        this.label = label;
        Object result;
        // A sysconf failure comes back as a Failure and falls back to 100 ticks per second.
        try { result = Os.sysconf(OsConstants._SC_CLK_TCK); }
        catch (Throwable tr) { result = new Failure(tr); }
        if (result instanceof Failure) {
            result = 100L;
        }
        long ticks = ((Number) result).longValue();
        // A zero or negative result also falls back to 100, so clockTicks is always positive.
        clockTicks = ticks > 0 ? ticks : 100L;
        int processors = Runtime.getRuntime().availableProcessors();
        // Clamped so cpuCount is never below 1.
        cpuCount = processors < 1 ? 1 : processors;
        updater = new ActionRunnable(12, this);
    }

    /**
     * Field initializers run before the constructor body, so the handler already exists when
     * updater is built.
     */
    public final Handler handler = new Handler(Looper.getMainLooper());
    public final ActionRunnable updater;

    /** Linux clock ticks per second, 100 when sysconf fails or reports none. */
    public final long clockTicks;
    /** Available processors, at least 1. */
    public final int cpuCount;
    public long lastTicks = -1, lastSample;

    /**
     * Posts one run on the main thread; onStop() removes any pending one.
     */
    @Override public void onStart(LifecycleOwner owner) {
        handler.post(updater);
    }

    @Override public void onStop(LifecycleOwner owner) {
        handler.removeCallbacks(updater);
    }

    @Override public void onCreate(LifecycleOwner owner) {}

    @Override public void onResume(LifecycleOwner owner) {}

    @Override public void onPause(LifecycleOwner owner) {}

    @Override public void onDestroy(LifecycleOwner owner) {}

}
