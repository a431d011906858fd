// Stand-in for the scanner plugin's NoCamera: no camera is available.
package v2;

public final class D_2 extends Exception {
}
