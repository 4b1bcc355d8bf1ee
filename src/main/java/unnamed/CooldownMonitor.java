/*
 * A main-looper poll that, while running is true, reads the battery temperature each tick. Once
 * the battery is cool enough, or its temperature cannot be read, it stops and runs done. Otherwise
 * it writes temperature, elapsed time and readiness into the activity's cooldown fields, refreshes
 * the thermal sheet if one is shown and posts itself again after 1 s. The caller must set running
 * and startedAt before the first tick.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Looper;

import org.alrevo.camerabench.MainActivity;

/**
 * Polls the battery temperature once a second while a soak waits to start. At or below 40.0 °C it
 * stops and runs done; until then it updates the cooldown prompt, which offers "start anyway"
 * once the wait has lasted SOFT_FAIL_MS.
 */
public final class CooldownMonitor implements Runnable {
    public static final double START_C = 40.0;
    /**
     * 5 × 60,000 = 300,000 ms, so the "start anyway" choice appears after five minutes of waiting.
     */
    public static final long SOFT_FAIL_MS = 5 * 60_000L;

    public final MainActivity activity;
    public final CooldownDone done;
    public final Handler handler = new Handler(Looper.getMainLooper());
    public boolean running;
    /** Milliseconds on the System.nanoTime clock. */
    public long startedAt;

    public CooldownMonitor(MainActivity activity, CooldownDone done) {
        this.activity = activity;
        this.done = done;
    }

    /** Battery temperature in °C from the sticky battery broadcast, or null when unknown. */
    public static Double batteryTemp(Context context) {
        Intent intent;
        try {
            intent = context.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        } catch (Throwable e) {
            intent = null;
        }
        // The battery broadcast reports tenths of a degree. MIN_VALUE marks a missing intent or a
        // missing extra. Example: 412 gives 41.2 °C.
        int tenths = intent == null ? Integer.MIN_VALUE : intent.getIntExtra("temperature", Integer.MIN_VALUE);
        return tenths == Integer.MIN_VALUE ? null : tenths / 10.0;
    }

    public void tick() {
        if (!running) {
            return;
        }
        Double temp = batteryTemp(activity);
        // The same nanoTime-based millisecond clock as startedAt, so the difference is
        // wall-time-independent elapsed milliseconds.
        long elapsed = System.nanoTime() / 1000000L - startedAt;
        // An unreadable temperature counts as cool, so the soak is never held back forever. 40.0
        // °C exactly also passes.
        if (temp == null || temp <= START_C) {
            stop();
            done.run();
            return;
        }
        activity.cooldownTemp = temp;
        activity.cooldownElapsed = elapsed;
        // This only turns true once elapsed reaches 300,000 ms. Before that the prompt gets false.
        activity.cooldownReady = elapsed >= SOFT_FAIL_MS;
        ThermalDialogFragment sheet = activity.thermalSheet;
        if (sheet != null) {
            String codec = activity.activeThermalCodec;
            sheet.showCooldown(codec == null ? "" : codec, temp, elapsed, activity.cooldownReady);
        }
        // Re-posting only happens on the still-hot path, and stop() removes it, so at most one
        // tick is pending at a time.
        handler.postDelayed(this, 1000L);
    }

    public void stop() {
        running = false;
        // Removing every callback on this handler drops the pending tick. The running flag catches
        // a tick that is already executing.
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void run() {
        tick();
    }
}
