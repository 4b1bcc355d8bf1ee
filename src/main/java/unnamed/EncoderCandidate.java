/*
 * Immutable description of one encoder and one 10-bit profile, filled once through the
 * constructor. colorFormats is stored as given, not copied, so later writes to that array show
 * through here.
 */
package unnamed;

/** An encoder listing a wanted 10-bit profile, as the 10-bit probe ranks and tries it. */
public final class EncoderCandidate {
    public final String name;
    public final String mime;
    public final boolean hardware;
    public final int profile;
    public final String profileLabel;
    public final int[] colorFormats;
    /** Null below API 33, where the P010 colour format cannot be looked up. */
    public final Boolean p010Support;

    public EncoderCandidate(String name, String mime, boolean hardware, int profile, String profileLabel, int[] colorFormats, Boolean p010Support) {
        this.name = name;
        this.mime = mime;
        this.hardware = hardware;
        this.profile = profile;
        this.profileLabel = profileLabel;
        this.colorFormats = colorFormats;
        this.p010Support = p010Support;
    }
}
