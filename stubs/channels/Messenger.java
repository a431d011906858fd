// Stand-in for Flutter's BinaryMessenger: routes a message on a channel name to the other side's handler and hands back the reply.
package channels;

import java.util.HashMap;
import java.util.Map;
import java.util.function.BiConsumer;
import java.util.function.Consumer;

import tasks.TaskQueue;

public final class Messenger {
    /** The app's handlers, reached by messages from Dart. */
    public final Map<String, BiConsumer<Object, Consumer<Object>>> handlers = new HashMap<>();
    /** The Dart side's handlers, reached by messages the app sends. */
    public final Map<String, BiConsumer<Object, Consumer<Object>>> dart = new HashMap<>();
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

    /** App to Dart. Without a handler on the channel the reply is null; without a reply none is expected. */
    public void send(String channel, Object message, Consumer<Object> reply) {
        route(dart.get(channel), null, message, reply);
    }

    /** Dart to app: what the engine does with a message Dart sends on the channel. */
    public void fromDart(String channel, Object message, Consumer<Object> reply) {
        route(handlers.get(channel), queues.get(channel), message, reply);
    }

    /**
     * Messages and replies reach handlers as the same Java objects and are never encoded, while
     * Flutter's BinaryMessenger carries them as ByteBuffers.
     */
    private static void route(BiConsumer<Object, Consumer<Object>> handler, TaskQueue queue, Object message, Consumer<Object> reply) {
        Consumer<Object> answer = reply != null ? reply : ignored -> { };
        if (handler == null) {
            answer.accept(null);
        } else if (queue == null) {
            handler.accept(message, answer);
        } else {
            queue.executor.execute(() -> handler.accept(message, answer));
        }
    }
}
