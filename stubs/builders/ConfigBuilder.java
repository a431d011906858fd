// Stand-in for CameraX CaptureConfig.Builder: collects capture options for one request template.
package builders;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public final class ConfigBuilder {
    public final Map<Object, Object> options = new HashMap<>();

    /** The camera request template (2 = still capture) picks no options here. */
    public ConfigBuilder(int templateType) {
    }

    /** A read-only copy of the collected options. */
    public Map<Object, Object> build() {
        return Collections.unmodifiableMap(new HashMap<>(options));
    }
}
