/*
 * Velocity factor for auto-scroll as a function of time. It is 0 before startTime and rises
 * linearly to 0.5 over rampUpDuration. After stopTime it moves from 1 - stopValue towards 1 over
 * rampDownDuration.
 */
package unnamed;

/** Scroll speed over time: ramps up from startTime, and down over rampDownDuration after stopTime. */
public final class ScrollRamp {
    public int rampUpDuration;
    public int rampDownDuration;
    public float targetVelocity;
    public long startTime = Long.MIN_VALUE;
    public long stopTime = -1L;
    public long lastDeltaTime;
    public float stopValue;

    public float valueAt(long currentTime) {
        if (currentTime < startTime) return 0.0f;
        if (stopTime < 0 || currentTime < stopTime) {
            // Example: rampUpDuration 500 and startTime 1000 give 0.25 at time 1250, and 0.5 from
            // time 1500 on.
            return 0.5f * clamp((currentTime - startTime) / (float) rampUpDuration);
        }
        // Example: stopValue 0.4 and rampDownDuration 500 give 0.6 at the stop, then 0.8 after 250
        // more.
        return (1.0f - stopValue) + stopValue * clamp((currentTime - stopTime) / (float) rampDownDuration);
    }

    static float clamp(float value) {
        return value < 0.0f ? 0.0f : Math.min(value, 1.0f);
    }
}
