// Stand-in for merged kotlinx/CameraX lambdas: a job-completion handler (kind 6) or an async function.
package callbacks;

import futures.ResultCompleter;

import java.util.concurrent.CancellationException;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class MultiFunction implements Function1 {
    public final int kind;
    public final Object target;

    public MultiFunction(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public Object invoke(Object obj) {
        return apply(obj);
    }

    public Object apply(Object obj) {
        switch (kind) {
            case 6: {
                // The job ended: no cause resolves, a cancellation cancels, any other cause rejects.
                ResultCompleter completer = (ResultCompleter) target;
                Throwable cause = (Throwable) obj;
                if (cause == null) {
                    completer.resolve(null);
                } else if (cause instanceof CancellationException) {
                    completer.cancel();
                } else {
                    completer.reject(cause);
                }
                return Unit.INSTANCE;
            }
            default: {
                // Async function: a done future holding the target function's result for the input.
                ResultCompleter done = new ResultCompleter();
                done.resolve(((Function1) target).invoke(obj));
                return done.future;
            }
        }
    }
}
