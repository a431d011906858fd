// Stand-in for CameraX ImageCaptureConfig output-format option keys.
package camera;

import options.OptionKey;

public final class FormatKeys {
    /** Non-zero: capture in two formats (32 and 256) at once. */
    public static final OptionKey DUAL_OUTPUT = new OptionKey("capture.dualOutput");
    /** The image format of the capture buffer. */
    public static final OptionKey BUFFER_FORMAT = new OptionKey("capture.bufferFormat");
}
