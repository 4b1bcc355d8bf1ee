/*
 * Immutable record of one soak window, every value fixed at construction. Besides the window's own
 * level, warmup flag, frame count, bytes and length in ms, it repeats the run's size, frame rate,
 * bitrate in bits per second and codec name, so each window stands on its own.
 */
package unnamed;

/** One finished soak window: number (1-based), encoded frames (weight) and bytes, and the run's settings. */
public final class FrameInfo {
    public final int level;
    public final boolean warmup;
    public final int weight;
    public final long bytes;
    public final long windowMs;
    public final int width;
    public final int height;
    public final int fps;
    public final long bitrateBps;
    public final String codec;

    public FrameInfo(int level, boolean warmup, int weight, long bytes, long windowMs, int width, int height, int fps, long bitrateBps, String codec) {
        this.level = level;
        this.warmup = warmup;
        this.weight = weight;
        this.bytes = bytes;
        this.windowMs = windowMs;
        this.width = width;
        this.height = height;
        this.fps = fps;
        this.bitrateBps = bitrateBps;
        this.codec = codec;
    }
}
