// Stand-in for emoji2 MetadataItem: one emoji's table; slot 4 is its id, slot 16 its code points.
package flatbuf;

import java.nio.ByteBuffer;

public final class MetadataItem extends FlatTable {
    public MetadataItem(ByteBuffer buffer, int position) {
        super(buffer, position);
    }

    public int codepoint(int i) {
        // Without the slot-16 vector, this reads from the table start; emoji2 returns 0 instead.
        return buffer.getInt(vectorElement(16, i));
    }
}
