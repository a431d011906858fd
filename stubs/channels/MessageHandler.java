// Stand-in for Flutter's BasicMessageChannel.MessageHandler: handles one decoded message and replies.
package channels;

import K2.c_2;

public interface MessageHandler {
    void onMessage(Object message, c_2 reply);
}
