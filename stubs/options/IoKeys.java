// Stand-in for CameraX IoConfig option keys.
package options;

public final class IoKeys {
    /** The executor for the use case's background work. */
    public static final OptionKey EXECUTOR = new OptionKey("io.executor");
}
