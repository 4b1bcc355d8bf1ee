/*
 * An immutable row of seven already-formatted strings: lens, codec, bitrate, resolution, fps, bit
 * depth and status. CodecRowFormatter pads these cells into one text line, and their order matches
 * its widths array.
 */
package unnamed;

/** One line of the codec table, as display texts. */
public final class CodecRow {
    public final String lens;
    public final String codec;
    public final String bitrate;
    public final String resolution;
    public final String fps;
    public final String bitDepth;
    public final String status;

    public CodecRow(String lens, String codec, String bitrate, String resolution, String fps, String bitDepth, String status) {
        this.lens = lens;
        this.codec = codec;
        this.bitrate = bitrate;
        this.resolution = resolution;
        this.fps = fps;
        this.bitDepth = bitDepth;
        this.status = status;
    }
}
