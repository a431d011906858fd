// Stand-in for CameraX UseCaseConfig: a use case's options by key.
package camera;

import java.util.Map;

public final class MergedConfig {
    public final Map<Object, Object> options;

    public MergedConfig(Map<Object, Object> options) {
        this.options = options;
    }
}
