/*
 * Immutable pairing of a hardware encoder's name with its MediaCodecInfo.VideoCapabilities and a
 * Ceiling, all set once in the constructor.
 */
package unnamed;

import android.media.MediaCodecInfo;

/** A hardware encoder for one MIME: codec name, video capabilities and size ceiling (may be null). */
public final class EncoderInfo {
    public final String name;
    public final MediaCodecInfo.VideoCapabilities capabilities;
    public final Ceiling ceiling;

    public EncoderInfo(String name, MediaCodecInfo.VideoCapabilities capabilities, Ceiling ceiling) {
        this.name = name;
        this.capabilities = capabilities;
        this.ceiling = ceiling;
    }
}
