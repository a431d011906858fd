// Stand-in for Flutter's BasicMessageChannel incoming-message handler (kind 12).
package common;

import java.util.function.BiConsumer;
import java.util.function.Consumer;

import app.core.util.TaskDispatcher;
import channels.MessageCodec;
import channels.MessageHandler;

public final class Bridge implements BiConsumer<Object, Consumer<Object>> {
    public final int kind;
    public final Object first;
    public final Object second;

    public Bridge(int kind, Object first, Object second) {
        this.kind = kind;
        this.first = first;
        this.second = second;
    }

    /** Kind 12: decodes the message with the channel codec, calls the handler and encodes its reply. */
    @Override
    public void accept(Object message, Consumer<Object> reply) {
        // A handler that throws propagates here; Flutter's channel logs the error and replies null
        // instead.
        MessageCodec codec = (MessageCodec) ((TaskDispatcher) first).tertiary;
        ((MessageHandler) second).onMessage(codec.decode(message), value -> reply.accept(codec.encode(value)));
    }
}
