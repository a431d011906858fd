// Stand-in for CameraX CameraControl: controls of a bound camera (CameraControlImpl implements it).
package camerax;

public interface CameraControl {
}
