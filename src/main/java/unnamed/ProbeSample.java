/*
 * An immutable record of one encoder window. The caller has already computed its rates and drops,
 * and the thermal and battery readings are the ones taken when the window ended.
 */
package unnamed;

/** One soak window as stored in thermal_benchmark.json's trials. */
public final class ProbeSample {
    public final String lens;
    public final int clip;
    public final int width;
    public final int height;
    public final int targetFps;
    public final int encodedFrames;
    public final long durationMs;
    /**
     * Frames per second actually encoded; 56 frames over 2000 ms gives 28.0.
     */
    public final double achievedFps;
    public final int droppedFrames;
    public final long bitrateBps;
    public final long encodedBytes;
    /**
     * Milliseconds from the start of the run to when this window was recorded, not the window's
     * own length, which is durationMs.
     */
    public final long elapsedMs;
    public final boolean warmup;
    public final int thermalStatus;
    /**
     * Null when no battery temperature reading was available.
     */
    public final Double batteryTempC;

    public ProbeSample(String lens, int clip, int width, int height, int targetFps, int encodedFrames, long durationMs,
                       double achievedFps, int droppedFrames, long bitrateBps, long encodedBytes, long elapsedMs,
                       boolean warmup, int thermalStatus, Double batteryTempC) {
        this.lens = lens;
        this.clip = clip;
        this.width = width;
        this.height = height;
        this.targetFps = targetFps;
        this.encodedFrames = encodedFrames;
        this.durationMs = durationMs;
        this.achievedFps = achievedFps;
        this.droppedFrames = droppedFrames;
        this.bitrateBps = bitrateBps;
        this.encodedBytes = encodedBytes;
        this.elapsedMs = elapsedMs;
        this.warmup = warmup;
        this.thermalStatus = thermalStatus;
        this.batteryTempC = batteryTempC;
    }
}
