/*
 * Immutable holder pairing a nullable Double value with an int count.
 */
package unnamed;

public final class DoubleIntPair {
    public final int count;
    public final Double value;

    public DoubleIntPair(Double value, int count) {
        this.value = value;
        this.count = count;
    }
}
