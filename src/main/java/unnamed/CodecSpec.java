/*
 * A value holder naming one codec to probe: its MIME type, the label shown in the table and an
 * integer encoder id.
 */
package unnamed;

/** A codec the probe tries: MIME, table label and MediaRecorder video encoder (0 = surface encoder path). */
public final class CodecSpec {
    public final String mime;
    public final String label;
    public final int videoEncoder;

    public CodecSpec(String mime, String label, int videoEncoder) {
        this.mime = mime;
        this.label = label;
        this.videoEncoder = videoEncoder;
    }
}
