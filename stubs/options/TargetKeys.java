// Stand-in for CameraX TargetConfig option keys.
package options;

public final class TargetKeys {
    /** The use case's name, used in messages. */
    public static final OptionKey TARGET_NAME = new OptionKey("target.name");
}
