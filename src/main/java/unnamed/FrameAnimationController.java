/*
 * Builds an ObjectAnimator that steps the drawable's currentIndex from the first frame to the
 * last, or from the last to the first when rtl is set. A FrameInterpolator carries the per-frame
 * durations in playback order, and the animator's duration is their sum. start, cancel and reverse
 * delegate to that animator. The reversed flag is only reported back through isReversed.
 */
package unnamed;

import android.animation.ObjectAnimator;
import android.graphics.drawable.AnimationDrawable;

/**
 * Plays the frames of an {@link AnimationDrawable} through an {@link ObjectAnimator},
 * optionally in reverse frame order.
 */
public final class FrameAnimationController extends DeviceCapabilityUtils {
    public final ObjectAnimator animator;
    public final boolean reversed;

    public FrameAnimationController(AnimationDrawable drawable,
            boolean rtl, boolean reversed) {
        // For example, with 4 frames, rtl animates from 3 down to 0, and otherwise from 0 up to 3.
        final int from = rtl ? drawable.getNumberOfFrames() - 1 : 0;
        final int to   = rtl ? 0 : drawable.getNumberOfFrames() - 1;

        final FrameInterpolator mInterpolator = new FrameInterpolator();

        int fc = drawable.getNumberOfFrames();
        mInterpolator.frameCount = fc;
        // The durations array is allocated when it is missing or too short for fc frames.
        if (mInterpolator.durations == null || mInterpolator.durations.length < fc) {
            mInterpolator.durations = new int[fc];
        }
        final int[] durations = mInterpolator.durations;
        int duration = 0;
        for (int i = 0; i < fc; ++i) {
            // Durations are stored in playback order, so rtl reads the frames from the last one.
            // For example, frame times 10, 20, 30 with rtl give [30, 20, 10] and a total of 60.
            int index = rtl ? fc - i - 1 : i;
            durations[i] = drawable.getDuration(index);
            duration += durations[i];
        }
        mInterpolator.totalDuration = duration;

        ObjectAnimator animator = ObjectAnimator.ofInt(drawable, "currentIndex",
                from, to);
        // With auto-cancel on, starting this animator cancels other running ObjectAnimators on the
        // same target and property.
        animator.setAutoCancel(true);
        animator.setDuration(mInterpolator.totalDuration);
        animator.setInterpolator(mInterpolator);

        this.reversed = reversed;
        this.animator = animator;
    }

    @Override
    public final boolean isReversed() {
        return reversed;
    }

    @Override
    public final void cancel() {
        animator.cancel();
    }

    @Override
    public final void start() {
        animator.start();
    }

    @Override
    public final void reverse() {
        animator.reverse();
    }
}
