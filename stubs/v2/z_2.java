// Stand-in for the scanner plugin's method handler: holds the current scanner.
package v2;

public final class z_2 {
    public v_2 e0;
}
