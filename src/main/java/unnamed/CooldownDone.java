/*
 * Stores the activity, codec, lens and 4K flag. When run, it calls the activity's runSoak with
 * them, so one delayed start keeps all its settings.
 */
package unnamed;

import org.alrevo.camerabench.MainActivity;

/** Starts the soak that waited for the battery to cool, with the same codec, lens and 4K cap. */
public final class CooldownDone implements Runnable {
    public final MainActivity activity;
    public final ThermalCodec codec;
    public final RearLens target;
    public final boolean fallback4k;

    public CooldownDone(MainActivity activity, ThermalCodec codec, RearLens target, boolean fallback4k) {
        this.activity = activity;
        this.codec = codec;
        this.target = target;
        this.fallback4k = fallback4k;
    }

    @Override
    public void run() {
        // runSoak's argument order is lens, codec, 4K flag, which differs from the constructor's
        // order.
        activity.runSoak(target, codec, fallback4k);
    }
}
