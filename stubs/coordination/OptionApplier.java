// Stand-in for CameraX CaptureConfig.OptionUnpacker.
package coordination;

import builders.ConfigBuilder;
import camera.CaptureConfig;

public interface OptionApplier {
    /** Copies the config's options into the builder. */
    void apply(CaptureConfig config, ConfigBuilder builder);
}
