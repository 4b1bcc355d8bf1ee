/*
 * A Sequence whose iterator depends on kind: 0 builds a new BufferedLineIterator over this object
 * on each call, while any other kind returns reader itself cast to Iterator, the same object every
 * time, so it can be walked only once.
 */
package unnamed;

import java.util.Iterator;

/** Sequence lambdas: kind 0 gives a BufferedReader's lines, kind 1 an existing iterator. */
public class LineReader implements Sequence {
    public final int kind;
    public final Object reader;

    public LineReader(int kind, Object reader) {
        this.kind = kind;
        this.reader = reader;
    }

    @Override
    public Iterator iterator() {
        return kind == 0 ? new BufferedLineIterator(this) : (Iterator) reader;
    }
}
