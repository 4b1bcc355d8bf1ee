/*
 * Orders 10-bit encoder candidates so the most preferred comes first when sorted.
 */
package unnamed;

import java.util.Comparator;

/** Ranks 10-bit candidates: hardware first, then listed P010 input, then HEVC, AV1, AVC. */
public final class CandidateComparator implements Comparator {
    public final int kind;

    public CandidateComparator(int kind) {
        this.kind = kind;
    }

    private static int mimeRank(String mime) {
        return mime.equalsIgnoreCase("video/hevc") ? 0 : mime.equalsIgnoreCase("video/av01") ? 1 : 2;
    }

    @Override
    public int compare(Object a, Object b) {
        EncoderCandidate x = (EncoderCandidate) a;
        EncoderCandidate y = (EncoderCandidate) b;
        // Arguments are swapped (y, x) so true sorts before false.
        int c = Boolean.compare(y.hardware, x.hardware);
        if (c == 0) {
            // A null p010Support counts the same as false.
            c = Boolean.compare(Boolean.TRUE.equals(y.p010Support), Boolean.TRUE.equals(x.p010Support));
        }
        // Example: two hardware encoders that both list P010 are ordered HEVC (rank 0), then AV1
        // (1), then anything else (2).
        return c != 0 ? c : Integer.compare(mimeRank(x.mime), mimeRank(y.mime));
    }
}
