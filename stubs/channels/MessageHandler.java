// Stand-in for Flutter's BasicMessageChannel.MessageHandler: handles one decoded message and replies.
package channels;

public interface MessageHandler {
    void onMessage(Object message, MessageReply reply);
}
