/*
 * An ArrayList whose add is refused once readOnly is set; the static block freezes EMPTY.
 */
package unnamed;

import java.util.ArrayList;

/** Kotlin's ListBuilder: filled, then frozen with readOnly. */
public final class GrowableList extends ArrayList {
    public static final GrowableList EMPTY = new GrowableList(0);

    static {
        EMPTY.readOnly = true;
    }

    public int length;
    public boolean readOnly;

    public GrowableList(int capacity) {
        super(capacity);
    }

    public void checkMutable() {
        if (readOnly) throw new UnsupportedOperationException();
    }

    @Override
    public boolean add(Object o) {
        // The check comes first, so a refused add leaves both length and the list unchanged.
        checkMutable();
        length++;
        return super.add(o);
    }
}
