// Stand-in for CameraX ImmediateFuture: the shared future that is already done with null.
package Q;

public final class h_2 {
    public static final Q1.a_2 W = I1.P4.a(completer -> {
        completer.resolve(null);
        return "ImmediateFuture null";
    });
}
