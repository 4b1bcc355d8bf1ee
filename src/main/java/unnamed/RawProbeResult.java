/*
 * Holds the outcome of one RAW stream run as a set of final values.
 */
package unnamed;

/** One RAW stream run: frames received, their time span (s), the achieved fps, and why it failed (null on success) with the error text. */
public final class RawProbeResult {
    public final int frames;
    public final double spanSec;
    public final double fps;
    /**
     * null on success; error carries the exception text when there was one.
     */
    public final String why;
    public final String error;

    public RawProbeResult(int frames, double spanSec, double fps, String why, String error) {
        this.frames = frames;
        this.spanSec = spanSec;
        this.fps = fps;
        this.why = why;
        this.error = error;
    }
}
