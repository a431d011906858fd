// Stand-in for Flutter's MessageCodec: turns values into messages and back.
package channels;

public interface MessageCodec {
    Object encode(Object value);

    Object decode(Object message);
}
