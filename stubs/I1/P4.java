// Stand-in for androidx CallbackToFutureAdapter.getFuture: a future settled by the resolver's completer.
package I1;

import com.google.common.util.concurrent.ListenableFuture;

import futures.ResultCompleter;

public final class P4 {
    /** Creates a future and its completer, hands the completer to the resolver at once and keeps its tag. */
    public static ListenableFuture a(e0.j_2 resolver) {
        ResultCompleter completer = new ResultCompleter();
        completer.future.tag = resolver.d(completer);
        return completer.future;
    }
}
