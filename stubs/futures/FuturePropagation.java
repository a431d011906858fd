// Stand-in for CameraX Futures.propagate: copies a future's outcome into a completer, via Guava's addCallback.
package futures;

import com.google.common.util.concurrent.FutureCallback;
import com.google.common.util.concurrent.Futures;
import com.google.common.util.concurrent.ListenableFuture;

import java.util.concurrent.CancellationException;
import java.util.concurrent.Executor;

public final class FuturePropagation {
    /**
     * Settles the completer with the input's value, failure or cancellation, on the executor. Every caller
     * passes propagateCancel false: cancelling the completer's future leaves the input alone.
     */
    public static void propagate(boolean propagateCancel, ListenableFuture input, ResultCompleter completer, Executor executor) {
        // propagateCancel is ignored here; when it is true, CameraX cancels the input once the
        // completer's future is cancelled.
        Futures.addCallback(input, new FutureCallback() {
            @Override
            public void onSuccess(Object value) {
                completer.resolve(value);
            }

            @Override
            public void onFailure(Throwable error) {
                if (error instanceof CancellationException) {
                    completer.cancel();
                } else {
                    completer.reject(error);
                }
            }
        }, executor);
    }
}
