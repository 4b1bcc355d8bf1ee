/*
 * Trie node for emoji sequences; a non-null data marks the end of a sequence.
 */
package unnamed;

/** A node of the emoji code point trie; data is set where a sequence ends. */
public final class CharacterNode {
    public TextSpanSpec data;
}
