// Stand-in for CameraX ImageCaptureConfig: a use case's options, kept in a map by key.
package camera;

import java.util.HashMap;
import java.util.Map;

import options.OptionKey;

public final class CaptureConfig {
    /** The explicit output image format (Integer). */
    public static final OptionKey OUTPUT_FORMAT = new OptionKey("capture.outputFormat");
    /** A provider of the capture's image reader. */
    public static final OptionKey READER_PROVIDER = new OptionKey("capture.readerProvider");
    /** The image format the camera delivers (Integer); read by inputFormat(). */
    public static final OptionKey INPUT_FORMAT = new OptionKey("capture.inputFormat");

    public final Map<OptionKey, Object> options = new HashMap<>();

    /** The stored option, or defaultValue when the key is not set. */
    public Object retrieve(OptionKey key, Object defaultValue) {
        return options.containsKey(key) ? options.get(key) : defaultValue;
    }

    public int inputFormat() {
        return (Integer) options.get(INPUT_FORMAT);
    }

    @Override
    public String toString() {
        return "CaptureConfig" + options;
    }
}
