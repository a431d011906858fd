// Stand-in for Flutter's MethodChannel: method calls and their results over the messenger.
package channels;

import java.util.Arrays;
import java.util.List;
import java.util.function.Consumer;

import channel.ChannelResult;

public final class PlatformChannel {
    public final Messenger messenger;
    public final String name;

    public PlatformChannel(Messenger messenger, String name) {
        this.messenger = messenger;
        this.name = name;
    }

    /** Replies travel as ["success", value] or ["error", code, message, details]; null means not implemented. */
    public void setMethodCallHandler(MethodCallHandler handler) {
        // Calls and reply envelopes stay Java objects here, while Flutter's MethodChannel encodes
        // them to bytes with its method codec before they reach the messenger.
        messenger.setHandler(name, handler == null ? null : (message, reply) -> {
            try {
                handler.onMethodCall((MethodCall) message, new ChannelResult() {
                    @Override
                    public void success(Object result) {
                        reply.accept(Arrays.asList("success", result));
                    }

                    @Override
                    public void error(String code, String text, Object details) {
                        reply.accept(Arrays.asList("error", code, text, details));
                    }

                    @Override
                    public void notImplemented() {
                        reply.accept(null);
                    }
                });
            } catch (Exception e) {
                reply.accept(Arrays.asList("error", "error", e.getMessage(), null));
            }
        });
    }

    public void invokeMethod(String method, Object arguments, ChannelResult callback) {
        Consumer<Object> reply = callback == null ? null : message -> {
            List<?> envelope = (List<?>) message;
            if (envelope == null) {
                callback.notImplemented();
            } else if ("success".equals(envelope.get(0))) {
                callback.success(envelope.get(1));
            } else {
                callback.error((String) envelope.get(1), (String) envelope.get(2), envelope.get(3));
            }
        };
        messenger.send(name, new MethodCall(method, arguments), reply);
    }
}
