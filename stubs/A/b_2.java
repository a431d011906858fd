// Stand-in for Flutter's MethodCall: a method name and its arguments.
package A;

public final class b_2 {
    public final String V;
    public final Object W;

    public b_2(String method, Object arguments) {
        this.V = method;
        this.W = arguments;
    }
}
