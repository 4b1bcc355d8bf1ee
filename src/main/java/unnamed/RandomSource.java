/*
 * Abstract Payload that always passes 0 to Payload; subclasses supply Random instances through
 * newRandom.
 */
package unnamed;

import java.util.Random;

public abstract class RandomSource extends Payload {
    public abstract Random newRandom();

    public RandomSource() {
        super(0);
    }
}
