/*
 * Stores an ordered sequence of bits as a chain of 64-bit links, each link holding positions 0 to
 * 63 of its own and passing larger indexes on with 64 subtracted. Inserting and removing shift
 * every later bit, carrying bit 63 into or out of bit 0 of the next link, so positions stay
 * contiguous across links. Setting, reading, inserting or removing past the end of the chain
 * appends links on demand, while clearing past the end does nothing.
 */
package unnamed;

public final class ChainedBitSet {

    /** Backing storage for this link (least-significant 64 bits). */
    public long bits = 0L;

    /** Optional chain to higher bits when size exceeds 64. */
    public ChainedBitSet next = null;

    /** Clear bit at [index]. */
    public final void clearBit(int index) {
        // Past the end of the chain there is nothing to clear, so no link is created.
        if (index >= 64) {
            ChainedBitSet n = this.next;
            if (n != null) {
                n.clearBit(index - 64);
            }
        } else {
            bits &= ~(1L << index);
        }
    }

    /** Number of set bits before [index]. */
    public final int bitCountBefore(int index) {
        // Counts set bits at positions below index; an index at or past the last link counts every
        // bit there. For example bits 0b1011 and index 2 give mask 0b11 and a count of 2.
        ChainedBitSet n = this.next;
        if (n == null) {
            long value = bits;
            if (index >= 64) {
                return Long.bitCount(value);
            } else {
                long mask = (1L << index) - 1L;
                return Long.bitCount(value & mask);
            }
        } else {
            if (index < 64) {
                long mask = (1L << index) - 1L;
                return Long.bitCount(bits & mask);
            } else {
                int countAfter = n.bitCountBefore(index - 64);
                return Long.bitCount(bits) + countAfter;
            }
        }
    }

    public final void ensureNext() {
        if (next == null) {
            next = new ChainedBitSet();
        }
    }

    /** True if bit at [index] is set. */
    public final boolean getBit(int index) {
        // Reading past the chain appends an empty link, so a read can grow the chain.
        if (index >= 64) {
            ensureNext();
            return next.getBit(index - 64);
        } else {
            long mask = 1L << index;
            return (bits & mask) != 0L;
        }
    }

    /**
     * Insert [value] at [index], shifting higher bits upward.
     */
    public final void insertBit(int index, boolean value) {
        if (index >= 64) {
            ensureNext();
            next.insertBit(index - 64, value);
            return;
        }
        long original = bits;
        // Bit 63 is pushed out by the shift and must be carried into the next link.
        boolean overflow = (original & (1L << 63)) != 0L;
        long maskLower = (1L << index) - 1L;
        long preserved = original & maskLower;
        // Bits below index stay put and the rest move up one; for example bits 0b1011 and index 2
        // keep 0b11, move 0b1000 to 0b10000, and inserting true gives 0b10111.
        bits = preserved | ((original & ~maskLower) << 1);
        // store the value at the freed position
        if (value) {
            setBit(index);
        } else {
            clearBit(index);
        }
        // Whenever a next link exists it is shifted too, even when the carried bit is 0, so its
        // contents stay aligned with this link.
        if (overflow || next != null) {
            ensureNext();
            next.insertBit(0, overflow);
        }
    }

    /**
     * Remove bit at [index], shifting higher bits downward.
     */
    public final boolean removeBit(int index) {
        if (index >= 64) {
            ensureNext();
            return next.removeBit(index - 64);
        }
        long maskSingle = 1L << index;
        boolean removed = (bits & maskSingle) != 0L;
        long withoutTarget = bits & ~maskSingle;
        long lowerMask = maskSingle - 1L;
        long preservedLower = withoutTarget & lowerMask;
        // Rotating acts as a plain shift here because the removed bit and everything below it were
        // masked to zero, so a 0 enters bit 63.
        long shiftedHigher = Long.rotateRight(withoutTarget & ~lowerMask, 1);
        bits = preservedLower | shiftedHigher;

        ChainedBitSet n = this.next;
        if (n != null) {
                // The next link's lowest bit moves into bit 63 to close the gap and is then
                // removed from that link, which shifts the rest of the chain the same way.
                boolean nextLsb = n.getBit(0);
                if (nextLsb) setBit(63);
                n.removeBit(0);
        }
        return removed;
    }

    /**
     * Clear all bits in this link and any successor chain.
     */
    public final void clearAll() {
        bits = 0L;
        ChainedBitSet n = next;
        if (n != null) {
            n.clearAll();
        }
    }

    /** Set bit at [index]. */
    public final void setBit(int index){
        if (index >= 64) {
            ensureNext();
            next.setBit(index - 64);
        } else {
            long mask = 1L << index;
            bits |= mask;
        }
    }

    @Override
    public final String toString(){
        // Higher links print first, separated by "xx", and Long.toBinaryString drops each link's
        // leading zeros.
        if (next == null) {
            return Long.toBinaryString(bits);
        } else {
            return next.toString() + "xx" + Long.toBinaryString(bits);
        }
    }


}
