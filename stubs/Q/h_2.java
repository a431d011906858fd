// Stand-in for CameraX ImmediateFuture: the shared future that is already done with null.
package Q;

import com.google.common.util.concurrent.ListenableFuture;

public final class h_2 {
    public static final ListenableFuture W = I1.P4.a(completer -> {
        completer.resolve(null);
        return "ImmediateFuture null";
    });
}
