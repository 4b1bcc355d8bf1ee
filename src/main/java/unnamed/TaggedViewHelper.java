package unnamed;

import java.nio.ByteBuffer;

/** A table in a flat-buffer: storage holds the buffer and tagKey the table's position in it. */
public class TaggedViewHelper {
    public ByteBuffer storage;
    public int tagKey;

    /** The field's offset from the table start through its vtable slot, or 0 when absent. */
    public int readShort(int vtableOffset) {
        int vtable = tagKey - storage.getInt(tagKey);
        return vtableOffset < storage.getShort(vtable) ? storage.getShort(vtable + vtableOffset) : 0;
    }
}
