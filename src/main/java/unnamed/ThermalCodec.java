/*
 * An immutable value holder. Its three fields are set once in the constructor and never change.
 */
package unnamed;

/** A probed codec of the primary rear lens that the thermal soak can run: MIME type, display name, bitrate. */
public final class ThermalCodec {
    public final String mimeType;
    public final String codecName;
    public final int bitrate;

    public ThermalCodec(String mimeType, String codecName, int bitrate) {
        this.mimeType = mimeType;
        this.codecName = codecName;
        this.bitrate = bitrate;
    }
}
