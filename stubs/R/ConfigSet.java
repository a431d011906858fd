// Stand-in for CameraX CameraUseCaseAdapter.ConfigPair: a use case's extended config and the camera's default config.
package R;

import camera.MergedConfig;

public final class ConfigSet {
    public final MergedConfig first;
    public final MergedConfig second;

    public ConfigSet(MergedConfig first, MergedConfig second) {
        this.first = first;
        this.second = second;
    }
}
