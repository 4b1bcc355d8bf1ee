package unnamed;

import java.util.List;

/**
 * Holds a key, value, count and item list in final fields; the list reference is stored exactly as
 * passed.
 */
public final class ResultHolder {
    public final String key;
    public final String value;
    public final int count;
    public final List items;

    public ResultHolder(String key, String value, int count, List items) {
        this.key = key;
        this.value = value;
        this.count = count;
        this.items = items;
    }
}
