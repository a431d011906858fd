// Stand-in for CameraX Camera: a bound camera.
package camerax;

public interface Camera {
    /** The camera's control. */
    CameraControl getCameraControl();
}
