// Stand-in for CameraX UseCase.mergeConfigs: the use case's config for a camera, from two option maps.
package app.scan;

import camera.MergeConfig;
import camera.MergedConfig;

import java.util.HashMap;
import java.util.Map;

public final class ConfigurableUseCase {
    /** The camera's defaults (second) with the extended config's values (first) over them. */
    public MergedConfig mergeConfigs(MergeConfig camera, MergedConfig first, MergedConfig second) {
        // The camera is ignored and there are no option priorities or onMergeConfig step, unlike
        // CameraX.
        Map<Object, Object> options = new HashMap<>(second.options);
        options.putAll(first.options);
        return new MergedConfig(options);
    }
}
