/*
 * Stores one temperature and thermal-status reading as a chart point.
 */
package unnamed;

/** A soak window's reading kept by MainActivity so a reattached thermal dialog can replay its chart. */
public final class SamplePoint {
    /**
     * Boxed, so a window with no temperature reading can hold null.
     */
    public final Double x;
    public final int y;

    public SamplePoint(Double temperatureC, int thermalStatus) {
        this.x = temperatureC;
        this.y = thermalStatus;
    }
}
