package unnamed;

/**
 * Predicate over probe results for lens matching.
 */
public final class OkLensMatcher extends MatcherBase implements Transformer {
    public final String lensName;
    public final String cameraId;

    public OkLensMatcher(String lensName, String cameraId) {
        super("okLens",
                "lensMatcher$okLens(Ljava/lang/String;ILjava/lang/String;Lorg/alrevo/camerabench/CodecProbe$ProbeEntry;)Z");
        this.lensName = lensName;
        this.cameraId = cameraId;
    }

    @Override
    public final Object transform(Object item) {
        EncoderProbeResult p = (EncoderProbeResult) item;
        p.getClass();
        // The entry's cameraId holds its lens label, and this matcher's cameraId the physical id
        // (resultFilterFor passes them so). A match also needs ok and facing 1.
        if (p.ok && p.facing == 1 && DeviceCapabilityUtils.equalsNullable(p.physicalId, cameraId) && DeviceCapabilityUtils.equalsNullable(p.cameraId, lensName)) {
            return true;
        }
        return false;
    }
}
