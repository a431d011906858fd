// Stand-in for androidx CallbackToFutureAdapter.getFuture: a future settled by the resolver's completer.
package futures;

import com.google.common.util.concurrent.ListenableFuture;

public final class CallbackToFutureAdapter {
    /** Creates a future and its completer, hands the completer to the resolver at once and keeps its tag. */
    public static ListenableFuture getFuture(Resolver resolver) {
        ResultCompleter completer = new ResultCompleter();
        // An exception from the resolver escapes here; androidx fails the returned future with it
        // instead.
        completer.future.tag = resolver.attachCompleter(completer);
        return completer.future;
    }
}
