/*
 * Base holding an immutable kind, plus one shared RandomSource.
 */
package unnamed;

import java.util.Random;
import java.util.concurrent.ThreadLocalRandom;

/**
 * Base of values passed on by kind: loaded emoji metadata (DeviceCapabilityUtils.onLoaded) and
 * random sources. randomSource is the default one.
 */
public abstract class Payload {
    public static final RandomSource randomSource = new RandomSource() {
        @Override
        public Random newRandom() {
            // Returns the calling thread's own generator, so a caller should not pass the result
            // to another thread.
            return ThreadLocalRandom.current();
        }
    };
    public final int kind;

    public Payload(int kind) {
        this.kind = kind;
    }
}
