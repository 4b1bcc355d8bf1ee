/*
 * Immutable holder for one piece of encoded output: a format code, its bytes and whether it is the
 * final piece.
 */
package unnamed;

public final class EncodedChunk {
    public final int format;
    public final byte[] payload;
    public final boolean last;

    public EncodedChunk(int format, byte[] payload, boolean last) {
        this.format = format;
        this.payload = payload;
        this.last = last;
    }
}
