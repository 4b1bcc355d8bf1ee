/*
 * A doubly linked list of key/value nodes with head and tail pointers and a running size, where
 * lookups scan linearly from the head by key. Each iterator handed out by iterator() is recorded
 * in a weak map, so removeKey can tell every live iterator about a node before unlinking it, and
 * iterators drop out of the map once nothing else holds them. equals, hashCode and toString all
 * walk the list through iterator(), so each call to them also registers a fresh iterator. The
 * elements these walks yield are treated as Map.Entry objects.
 */
package unnamed;

import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

public class LinkedNodeList implements Iterable {
    public ListNode head;
    /**
     * Keys are the iterators created by iterator(); the Boolean value carries no meaning, and weak
     * keys let unreferenced iterators disappear without explicit cleanup.
     */
    public final WeakHashMap iterators = new WeakHashMap();
    public int size = 0;
    public ListNode tail;

    /**
     * Returns the first node from the head whose key equals the argument, or null after the tail;
     * equals is called on each node's key, so stored keys must be non-null.
     */
    public ListNode findNode(Object key) {
        ListNode node = this.head;
        while (node != null) {
            if (node.key.equals(key)) {
                return node;
            }
            node = node.next;
        }
        return null;
    }

    /**
     * Returns the removed node's value, or null when no node has the key, so a stored null value
     * cannot be told apart from a missing key.
     */
    public Object removeKey(Object key) {
        ListNode nodeFindNode = findNode(key);
        if (nodeFindNode == null) {
            return null;
        }
        this.size--;
        WeakHashMap weakHashMap = this.iterators;
        // Iterators are notified while the node still has its prev and next links, so they can use
        // those links to move off it before the unlink below.
        if (!weakHashMap.isEmpty()) {
            // Let live iterators step past the node being removed
            for (LinkedIterable linkedIterable : (Set<LinkedIterable>) weakHashMap.keySet()) {
                linkedIterable.nodeRemoved(nodeFindNode);
            }
        }
        ListNode listNode = nodeFindNode.prev;
        ListNode listNode2 = nodeFindNode.next;
        // A missing predecessor means the node was the head, so the head moves to its successor;
        // the same pattern below moves the tail back when there is no successor.
        if (listNode != null) {
            listNode.next = listNode2;
        } else {
            this.head = listNode2;
        }
        ListNode listNode3 = nodeFindNode.next;
        if (listNode3 != null) {
            listNode3.prev = listNode;
        } else {
            this.tail = listNode;
        }
        // Clearing both links detaches the removed node so it no longer points into the list.
        nodeFindNode.next = null;
        nodeFindNode.prev = null;
        return nodeFindNode.value;
    }

    @Override // java.lang.Object
    public final boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if (!(other instanceof LinkedNodeList)) {
            return false;
        }
        LinkedNodeList linkedNodeList = (LinkedNodeList) other;
        // Lists of different sizes are unequal without walking them.
        if (this.size != linkedNodeList.size) {
            return false;
        }
        Iterator itIterator = iterator();
        Iterator it = linkedNodeList.iterator();
        while (true) {
            NodeIterator nodeIterator = (NodeIterator) itIterator;
            if (!nodeIterator.hasNext()) {
                break;
            }
            NodeIterator nodeIterator2 = (NodeIterator) it;
            if (!nodeIterator2.hasNext()) {
                break;
            }
            Map.Entry entry = (Map.Entry) nodeIterator.next();
            Object next = nodeIterator2.next();
            // The loop stops as soon as either side runs out; the final return is true only when
            // both are exhausted together.
            if (entry == null && next != null) {
                return false;
            }
            if (entry != null && !entry.equals(next)) {
                return false;
            }
        }
        return !((NodeIterator) itIterator).hasNext() && !((NodeIterator) it).hasNext();
    }

    @Override // java.lang.Object
    public final int hashCode() {
        Iterator itIterator = iterator();
        int iHashCode = 0;
        while (true) {
            NodeIterator nodeIterator = (NodeIterator) itIterator;
            if (!nodeIterator.hasNext()) {
                return iHashCode;
            }
            // A plain sum of entry hashes, so the result does not depend on element order; an
            // empty list hashes to 0.
            iHashCode += ((Map.Entry) nodeIterator.next()).hashCode();
        }
    }

    @Override // java.lang.Iterable
    public final Iterator iterator() {
        // Every call registers the new iterator, which is what lets removeKey reach it later.
        NodeIterator nodeIterator = new NodeIterator(this.head, this.tail, 0);
        this.iterators.put(nodeIterator, Boolean.FALSE);
        return nodeIterator;
    }

    @Override // java.lang.Object
    public final String toString() {
        StringBuilder sb = new StringBuilder("[");
        Iterator itIterator = iterator();
        while (true) {
            NodeIterator nodeIterator = (NodeIterator) itIterator;
            if (!nodeIterator.hasNext()) {
                return sb.append("]").toString();
            }
            sb.append(((Map.Entry) nodeIterator.next()).toString());
            // The separator goes only between elements, giving for example "[a=1, b=2]" and "[]"
            // when empty.
            if (nodeIterator.hasNext()) {
                sb.append(", ");
            }
        }
    }
}
