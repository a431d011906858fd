// Stand-in for the scanner plugin's error callback.
package v2;

public interface x_2 {
    void g(String message);
}
