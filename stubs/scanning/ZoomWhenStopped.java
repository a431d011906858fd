// Stand-in for the scanner plugin's ZoomWhenStopped: zoom was asked with no bound camera.
package scanning;

public final class ZoomWhenStopped extends Exception {
}
