// Stand-in for CameraX CameraControl implementation: holds the camera's zoom ratio.
package camerax;

public final class CameraControlImpl implements CameraControl {
    public float zoomRatio = 1f;

    /** Applies the zoom ratio. */
    public void setZoomRatio(float ratio) {
        // Any ratio is stored as given and nothing is returned, while CameraX returns a future
        // that fails for an out-of-range ratio.
        zoomRatio = ratio;
    }
}
