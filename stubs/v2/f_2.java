// Stand-in for the scanner plugin's CameraError: the camera could not be opened.
package v2;

public final class f_2 extends Exception {
}
