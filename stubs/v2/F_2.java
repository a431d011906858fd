// Stand-in for the scanner plugin's ZoomWhenStopped: zoom was asked with no bound camera.
package v2;

public final class F_2 extends Exception {
}
