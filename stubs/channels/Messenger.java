// Stand-in for Flutter's BinaryMessenger: routes a message sent on a channel name to its handler and hands back the reply.
package channels;

import java.util.HashMap;
import java.util.Map;
import java.util.function.BiConsumer;
import java.util.function.Consumer;

import tasks.TaskQueue;

public final class Messenger {
    public final Map<String, BiConsumer<Object, Consumer<Object>>> handlers = new HashMap<>();
    public final Map<String, TaskQueue> queues = new HashMap<>();

    public void setHandler(String channel, BiConsumer<Object, Consumer<Object>> handler) {
        setHandlerOnQueue(channel, handler, null);
    }

    /** A null handler unregisters the channel; with a queue the handler runs on it. */
    public void setHandlerOnQueue(String channel, BiConsumer<Object, Consumer<Object>> handler, TaskQueue queue) {
        if (handler == null) {
            handlers.remove(channel);
            queues.remove(channel);
            return;
        }
        handlers.put(channel, handler);
        queues.put(channel, queue);
    }

    /** Without a handler on the channel the reply is null; without a reply the send expects no answer. */
    public void send(String channel, Object message, Consumer<Object> reply) {
        Consumer<Object> answer = reply != null ? reply : ignored -> { };
        BiConsumer<Object, Consumer<Object>> handler = handlers.get(channel);
        if (handler == null) {
            answer.accept(null);
            return;
        }
        TaskQueue queue = queues.get(channel);
        if (queue == null) {
            handler.accept(message, answer);
        } else {
            queue.executor.execute(() -> handler.accept(message, answer));
        }
    }
}
