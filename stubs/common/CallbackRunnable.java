// Stand-in for the delayed-resume block of kotlinx HandlerContext: running it resumes the waiting continuation.
package common;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

public final class CallbackRunnable implements Runnable {
    public final Continuation<? super Unit> continuation;

    public CallbackRunnable(Continuation<? super Unit> continuation) {
        this.continuation = continuation;
    }

    @Override
    public void run() {
        // Resumes through a fresh dispatch here; kotlinx resumes undispatched on the handler's
        // thread.
        continuation.resumeWith(Unit.INSTANCE);
    }
}
