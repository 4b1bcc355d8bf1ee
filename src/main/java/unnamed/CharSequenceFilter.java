/*
 * Contract for filtering a text range against a span spec, then returning a result.
 */
package unnamed;

public interface CharSequenceFilter {
    Object getResult();

    boolean filterText(CharSequence text, int i, int len, TextSpanSpec spec);
}
