/*
 * Implemented by NodeIterator, which moves its cursor and end off the removed node.
 */
package unnamed;

/** An iterator over a LinkedNodeList that is told when a node is removed. */
public interface LinkedIterable {
    void nodeRemoved(ListNode node);
}
