/*
 * Transformer that turns a Number into a name by index; with names {"off", "on"}, 1 gives "on",
 * and 5 or -1 give "5" or "-1".
 */
package unnamed;

/** Maps a mode value to its name in names; a value outside the table prints as its number. */
public final class LookupFunction implements Transformer {
    public final int kind;
    public final String[] names;

    public LookupFunction(int kind, String[] names) {
        this.kind = kind;
        this.names = names;
    }

    @Override
    public Object transform(Object value) {
        int v = ((Number) value).intValue();
        return v >= 0 && v < names.length ? names[v] : String.valueOf(v);
    }
}
