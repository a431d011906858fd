// Stand-in for CameraX UseCaseConfig option keys.
package camera;

import options.OptionKey;

public final class UseCaseKeys {
    /** The coordination.OptionApplier that copies the config into a capture-config builder. */
    public static final OptionKey OPTION_UNPACKER = new OptionKey("useCase.optionUnpacker");
}
