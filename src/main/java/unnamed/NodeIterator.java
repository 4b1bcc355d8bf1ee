/*
 * Iterator over linked nodes from a start node to expectedEnd, stepping by next in mode 0 and by
 * prev in mode 1. Walking stops after expectedEnd is returned, or after the first node when
 * expectedEnd is null, and nodeRemoved moves the cursor and end off a removed node.
 */
package unnamed;

import java.util.Iterator;

/** Walks LinkedNodeList nodes from start to end (mode 0 forward, 1 backward), surviving removals. */
public final class NodeIterator implements Iterator, LinkedIterable {
    public ListNode expectedEnd;
    public ListNode nextNode;
    public final int mode;

    public NodeIterator(ListNode start, ListNode expectedEnd, int mode) {
        this.expectedEnd = expectedEnd;
        this.nextNode = start;
        this.mode = mode;
    }

    private ListNode forward(ListNode n) {
        return mode == 0 ? n.next : n.prev;
    }

    private ListNode backward(ListNode n) {
        return mode == 0 ? n.prev : n.next;
    }

    @Override
    public boolean hasNext() {
        return nextNode != null;
    }

    @Override
    public Object next() {
        ListNode result = nextNode;
        // Returning the end node ends the walk, and a null end does too, so the following node is
        // read only while the end is still ahead.
        nextNode = nextNode == expectedEnd || expectedEnd == null ? null : forward(nextNode);
        return result;
    }

    @Override
    public void nodeRemoved(ListNode node) {
        // Removing the one node that is both the end and the next empties the iterator.
        if (expectedEnd == node && node == nextNode) {
            nextNode = null;
            expectedEnd = null;
        }
        // The end steps back one node, e.g. removing C from A-B-C with next at B makes B the end,
        // so B is the last node returned.
        if (expectedEnd == node) expectedEnd = backward(expectedEnd);
        if (nextNode == node) {
            // A removed next node is skipped the same way next() advances.
            nextNode = nextNode == expectedEnd || expectedEnd == null ? null : forward(nextNode);
        }
    }
}
