// Stand-in for CameraX CameraInfoInternal: the camera a use-case config is merged for.
package camera;

public interface MergeConfig {
}
