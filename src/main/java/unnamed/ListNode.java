/*
 * Key-value entry with fixed key and value and mutable next and prev links for a doubly linked
 * list; setValue always throws.
 */
package unnamed;

import java.util.Map;

/** A LinkedNodeList entry, linked both ways. */
public final class ListNode implements Map.Entry {
    public final Object key;
    public final Object value;
    public ListNode next;
    public ListNode prev;

    public ListNode(Object key, Object value) {
        this.key = key;
        this.value = value;
    }

    @Override
    public Object getKey() {
        return key;
    }

    @Override
    public Object getValue() {
        return value;
    }

    @Override
    public Object setValue(Object value) {
        throw new UnsupportedOperationException("An entry modification is not supported");
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) return true;
        if (!(o instanceof ListNode)) return false;
        ListNode e = (ListNode) o;
        // Only other ListNodes can be equal, never other Map.Entry types; a null key or value on
        // this node throws NullPointerException.
        return key.equals(e.key) && value.equals(e.value);
    }

    @Override
    public int hashCode() {
        // XOR of the key and value hashes, so equal nodes hash alike; a null key or value throws.
        return key.hashCode() ^ value.hashCode();
    }

    @Override
    public String toString() {
        return key + "=" + value;
    }
}
