// Stand-in for Flutter's MethodCall: a method name and its arguments.
package channels;

public final class MethodCall {
    public final String V;
    public final Object W;

    public MethodCall(String method, Object arguments) {
        this.V = method;
        this.W = arguments;
    }
}
