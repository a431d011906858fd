// Stand-in for the scanner plugin's method handler: holds the current scanner.
package scanning;

public final class ScannerHandler {
    public CameraScanner scanner;
}
