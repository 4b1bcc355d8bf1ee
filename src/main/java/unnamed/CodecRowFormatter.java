/*
 * Turns a CodecRow into one fixed-width text line. Each of the seven cells is padded to its column
 * width, and cells are joined by two spaces. Widths are given once, in cell order, when the
 * formatter is built.
 */
package unnamed;

/** Pads each CodecRow cell to its column width (numbers right-aligned) so the monospace table lines up. */
public final class CodecRowFormatter implements Transformer {
    /**
     * Index i holds the width of cell i, in the same order as the cells array in transform.
     */
    public final int[] widths;

    public CodecRowFormatter(int lens, int codec, int bitrate, int resolution, int fps, int bitDepth, int status) {
        this.widths = new int[]{lens, codec, bitrate, resolution, fps, bitDepth, status};
    }

    /**
     * Only adds spaces, never cuts. A cell longer than its width is kept whole and pushes later
     * columns right. Example: pad("12", 5, true) gives "   12" and pad("12", 5, false) gives "12
     * ".
     */
    private static String pad(String s, int width, boolean right) {
        StringBuilder sb = new StringBuilder();
        for (int i = s.length(); i < width; i++) {
            sb.append(' ');
        }
        return right ? sb + s : s + sb;
    }

    @Override
    public Object transform(Object o) {
        CodecRow r = (CodecRow) o;
        String[] cells = {r.lens, r.codec, r.bitrate, r.resolution, r.fps, r.bitDepth, r.status};
        StringBuilder line = new StringBuilder();
        for (int i = 0; i < cells.length; i++) {
            if (i > 0) {
                line.append("  ");
            }
            // Only index 2, the bitrate, is right-aligned. All other cells are padded on the
            // right.
            line.append(pad(cells[i], widths[i], i == 2));
        }
        return line.toString();
    }
}
