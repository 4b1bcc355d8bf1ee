/*
 * The fields must be filled in before use, with durations holding at least frameCount entries.
 */
package unnamed;

import android.animation.TimeInterpolator;

/** Maps time to frame index so each frame of an AnimationDrawable keeps its own duration. */
public final class FrameInterpolator implements TimeInterpolator {
    public int[] durations;
    public int frameCount;
    public int totalDuration;

    @Override
    public float getInterpolation(float input) {
        // Example: durations {100, 300} with total 400 and input 0.5 give elapsed 200; frame 0 is
        // skipped, leaving 100, so the result is 1/2 + 100/400 = 0.75.
        int elapsed = (int) (input * totalDuration + 0.5f);
        int i = 0;
        while (i < frameCount && elapsed >= durations[i]) {
            elapsed -= durations[i];
            i++;
        }
        float frameElapsed = i < frameCount ? elapsed / (float) totalDuration : 0.0f;
        return i / (float) frameCount + frameElapsed;
    }
}
