/*
 * Tracks a position while walking a tree of character nodes: the root to return to, the current
 * and previous nodes, a depth, a state value and the last code point seen. It decides emoji
 * presentation for the current node from a flag in its metadata or from a trailing variation
 * selector.
 */
package unnamed;

import java.nio.ByteBuffer;

public final class EmojiPresentationTracker {

    public final CharacterNode root;
    public int lastCodepoint;
    public int state = 1;
    public CharacterNode current;
    public CharacterNode previous;
    public int depth;

    public EmojiPresentationTracker(CharacterNode characterNode) {
        this.root = characterNode;
        this.current = characterNode;
    }

    public final boolean shouldUseEmojiPresentation() {
        ByteBuffer byteBuffer;
        TaggedViewHelper helper = this.current.data.getMetadata();
        // A zero result means no flag is stored, so the buffer is never read and the flag counts
        // as false.
        int readShort = helper.readShort(6);
        boolean z = true;
        if (readShort != 0) {
            byteBuffer = (ByteBuffer) helper.buffer;
        } else {
            byteBuffer = null;
        }
        // Otherwise the byte at that offset from the table start is the flag, with any nonzero
        // value meaning true.
        if (readShort == 0 || byteBuffer.get(readShort + helper.start) == 0) {
            z = false;
        }
        // 65039 is U+FE0F, the emoji presentation selector
        if (z || this.lastCodepoint == 65039) {
            return true;
        }
        return false;
    }

    /**
     * Only state, current node and depth are restored; previous and lastCodepoint keep their
     * values.
     */
    public final void reset() {
        this.state = 1;
        this.current = this.root;
        this.depth = 0;
    }
}
