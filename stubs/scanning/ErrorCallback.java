// Stand-in for the scanner plugin's error callback.
package scanning;

public interface ErrorCallback {
    void onError(String message);
}
