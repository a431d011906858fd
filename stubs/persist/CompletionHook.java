// Stand-in for DataStore SimpleActor's completion handler: reports the cause and closes the message queue.
package persist;

import app.core.util.TaskDispatcher;

import completion.CompletionCallback;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import kotlinx.coroutines.channels.SendChannel;

public final class CompletionHook implements Function1<Throwable, Unit> {
    public final CompletionCallback onComplete;
    public final TaskDispatcher dispatcher;

    public CompletionHook(CompletionCallback onComplete, TaskDispatcher dispatcher) {
        this.onComplete = onComplete;
        this.dispatcher = dispatcher;
    }

    @Override
    public Unit invoke(Throwable cause) {
        if (onComplete != null) {
            onComplete.onComplete(cause);
        }
        ((SendChannel<?>) dispatcher.tertiary).close(cause);
        // Unlike DataStore's actor, this stub does not pass queued messages to
        // onUndeliveredElement after closing the queue.
        return Unit.INSTANCE;
    }
}
