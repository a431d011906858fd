// Stand-in for CameraX Config.Option: the key of one use-case config option.
package options;

public final class OptionKey {
    public final String name;

    public OptionKey(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return name;
    }
}
