// Stand-in for a camera-lifecycle lambda used as Function<Object, Void>: turns a future's value into Void.
package callbacks;

public final class ToVoidFunction {
    /** Drops the value; the Void result is always null. */
    public Object apply(Object value) {
        return null;
    }
}
