// Stand-in for CameraX CameraControl implementation: holds the camera's zoom ratio.
package L;

public final class b_2 implements B_2 {
    public float zoomRatio = 1f;

    /** Applies the zoom ratio. */
    public void g(float ratio) {
        zoomRatio = ratio;
    }
}
