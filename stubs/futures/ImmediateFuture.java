// Stand-in for CameraX ImmediateFuture: the shared future that is already done with null.
package futures;

import com.google.common.util.concurrent.ListenableFuture;

public final class ImmediateFuture {
    public static final ListenableFuture NULL_FUTURE = CallbackToFutureAdapter.getFuture(completer -> {
        completer.resolve(null);
        return "ImmediateFuture null";
    });
}
