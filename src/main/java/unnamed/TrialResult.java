/*
 * Immutable value pairing a trial's dropped-frame count with its latency in milliseconds, both
 * fixed in the constructor.
 */
package unnamed;

/** One startup-ramp trial: frames dropped in the measured window and the first-encode latency. */
public final class TrialResult {
    public final int droppedFrames;
    public final long latencyMs;

    public TrialResult(int droppedFrames, long latencyMs) {
        this.droppedFrames = droppedFrames;
        this.latencyMs = latencyMs;
    }
}
