// Stand-in for the scanner plugin's NoCamera: no camera is available.
package scanning;

public final class NoCamera extends Exception {
}
