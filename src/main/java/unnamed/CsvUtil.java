/*
 * A static helper that makes one string safe to use as a CSV field.
 */
package unnamed;

/** CSV field quoting (RFC 4180). */
public final class CsvUtil {
    private CsvUtil() {}

    /** Quotes a field holding a comma, quote or line break, doubling inner quotes. */
    public static String csvField(String s) {
        // A plain field comes back unchanged, with no quotes added. A null input throws
        // NullPointerException.
        if (s.indexOf(',') < 0 && s.indexOf('"') < 0 && s.indexOf('\n') < 0 && s.indexOf('\r') < 0) {
            return s;
        }
        // Example: a"b,c becomes "a""b,c".
        return '"' + s.replace("\"", "\"\"") + '"';
    }
}
