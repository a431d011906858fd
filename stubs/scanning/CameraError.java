// Stand-in for the scanner plugin's CameraError: the camera could not be opened.
package scanning;

public final class CameraError extends Exception {
}
