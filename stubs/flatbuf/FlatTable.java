// Stand-in for the FlatBuffers Table base: a table at position in a little-endian buffer.
package flatbuf;

import java.nio.ByteBuffer;

public class FlatTable {
    public final ByteBuffer buffer;
    public final int position;

    public FlatTable(ByteBuffer buffer, int position) {
        this.buffer = buffer;
        this.position = position;
    }

    // Offset of the field at vtableOffset from the table start, or 0 when the vtable has no such field.
    public int offset(int vtableOffset) {
        int vtable = position - buffer.getInt(position);
        return vtableOffset < buffer.getShort(vtable) ? buffer.getShort(vtable + vtableOffset) : 0;
    }

    // Start of element i of the vector in the field at vtableOffset (the field must be present).
    public int vectorElement(int vtableOffset, int i) {
        int field = position + offset(vtableOffset);
        return field + buffer.getInt(field) + 4 + i * 4;
    }
}
