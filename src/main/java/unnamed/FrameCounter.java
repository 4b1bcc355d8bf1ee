/*
 * Writes results into two IntHolders shared with whoever built it, so the caller reads them after
 * the run.
 */
package unnamed;

/** Where a surface-encoder run reports its encoded frame count and the seconds they took. */
public final class FrameCounter {
    public final IntHolder frames;
    public final IntHolder elapsedSeconds;

    public FrameCounter(IntHolder frames, IntHolder elapsedSeconds) {
        this.frames = frames;
        this.elapsedSeconds = elapsedSeconds;
    }

    /**
     * Both values are replaced together, and each report overwrites the one before it.
     */
    public void report(int frameCount, int seconds) {
        frames.value = frameCount;
        elapsedSeconds.value = seconds;
    }
}
