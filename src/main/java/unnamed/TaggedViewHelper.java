package unnamed;

import java.nio.ByteBuffer;

/**
 * A table in a flat-buffer: buffer holds the data, start the table's position, offset its vtable's
 * position and value the vtable's size.
 */
public class TaggedViewHelper {
    public ByteBuffer buffer;
    public int start;
    public int offset;
    public int value;

    /** The field's offset from the table start through its vtable slot, or 0 when absent. */
    public int readShort(int vtableOffset) {
        // Slots at or beyond the vtable size read as 0 without touching the buffer. For example,
        // with value 8, slot 10 returns 0.
        return vtableOffset < value ? buffer.getShort(offset + vtableOffset) : 0;
    }
}
