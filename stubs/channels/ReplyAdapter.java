// Stand-in for Flutter's BasicMessageChannel reply handler: decodes a reply with the channel codec.
package channels;

import java.util.function.Consumer;

import app.core.util.TaskDispatcher;

public final class ReplyAdapter implements Consumer<Object> {
    public final int kind;
    public final Object first;
    public final Object second;

    public ReplyAdapter(int kind, Object first, Object second) {
        this.kind = kind;
        this.first = first;
        this.second = second;
    }

    /** Kind 0: first is the message channel, second the Reply. */
    @Override
    public void accept(Object message) {
        MessageCodec codec = (MessageCodec) ((TaskDispatcher) first).tertiary;
        ((MessageReply) second).reply(codec.decode(message));
    }
}
