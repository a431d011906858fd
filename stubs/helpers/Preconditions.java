// Stand-in for androidx Preconditions (message first): argument and state checks.
package helpers;

public final class Preconditions {
    public static void checkArgument(String message, boolean condition) {
        if (!condition) throw new IllegalArgumentException(message);
    }

    public static void checkState(String message, boolean condition) {
        if (!condition) throw new IllegalStateException(message);
    }
}
