/*
 * An immutable sample per bar. The boxed Double lets an unknown temperature be null while level
 * stays a plain int.
 */
package unnamed;

/** One chart bar: battery temperature (null when unknown) and the thermal status level. */
public final class ThermalSample {
    public final Double temperatureC;
    public final int level;

    public ThermalSample(Double temperatureC, int level) {
        this.temperatureC = temperatureC;
        this.level = level;
    }
}
