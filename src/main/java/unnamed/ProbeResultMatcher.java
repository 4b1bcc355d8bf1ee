/*
 * Tests one EncoderProbeResult: transform returns true only when the entry is ok, has facing 1,
 * and has a physicalId equal to expected under DeviceCapabilityUtils.equalsNullable. Any input
 * that is not an EncoderProbeResult throws ClassCastException.
 */
package unnamed;

public final class ProbeResultMatcher extends MatcherBase implements Transformer {
    public final String expected;

    public ProbeResultMatcher(String expected) {
        super("ok", "lensMatcher$ok(ILjava/lang/String;Lorg/alrevo/camerabench/CodecProbe$ProbeEntry;)Z");
        this.expected = expected;
    }

    @Override
    public final Object transform(Object o) {
        EncoderProbeResult entry = (EncoderProbeResult) o;
        boolean ok;
        if (entry.ok && entry.facing == 1 && DeviceCapabilityUtils.equalsNullable(entry.physicalId, this.expected)) {
            ok = true;
        } else {
            ok = false;
        }
        return ok;
    }
}
