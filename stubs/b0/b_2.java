// Stand-in for CameraX Camera: a bound camera.
package b0;

public interface b_2 {
    /** The camera's control. */
    L.B_2 p();
}
