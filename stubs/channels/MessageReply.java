// Stand-in for Flutter's BasicMessageChannel.Reply: receives a decoded reply.
package channels;

public interface MessageReply {
    void reply(Object reply);
}
