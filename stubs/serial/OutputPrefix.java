// Stand-in for Tink's output-prefix helper: the bytes put before a key's output.
package serial;

import java.nio.ByteBuffer;
import secrets.Bytes;

public final class OutputPrefix {
    public static final Bytes EMPTY = new Bytes(new byte[0]);

    // 0x01 followed by the ID as 4 big-endian bytes.
    public static Bytes standard(int id) {
        return new Bytes(ByteBuffer.allocate(5).put((byte) 1).putInt(id).array());
    }

    // 0x00 followed by the ID as 4 big-endian bytes.
    public static Bytes legacy(int id) {
        return new Bytes(ByteBuffer.allocate(5).put((byte) 0).putInt(id).array());
    }
}
