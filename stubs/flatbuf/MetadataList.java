// Stand-in for emoji2 MetadataList: the FlatBuffers root table; slot 6 is the vector of emoji items.
package flatbuf;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public final class MetadataList extends FlatTable {
    // The root table's offset is the first int of the buffer, counted from the buffer's position.
    public MetadataList(ByteBuffer buffer) {
        super(buffer.order(ByteOrder.LITTLE_ENDIAN), buffer.getInt(buffer.position()) + buffer.position());
    }

    // Item i of the slot-6 vector (vector elements are offsets to the item tables).
    public MetadataItem item(int i) {
        // Without the slot-6 vector, this reads from the table start; emoji2 returns null instead.
        int element = vectorElement(6, i);
        return new MetadataItem(buffer, element + buffer.getInt(element));
    }
}
